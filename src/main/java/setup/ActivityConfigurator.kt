package setup

import androidx.lifecycle.ViewModelProvider
import app.di.ApiProvider
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import interactors.CryptoTradeInteractor
import locator.ServiceLocator
import state.CryptoTradeStateManager

/**
 * Joins the trade screen to its state manager (kept across configuration changes) and the
 * state manager to the interactor that loads the crypto user and configurations.
 */
object ActivityConfigurator {
    fun configure(controller: CryptoTradeController) {
        val stateManager = ViewModelProvider(controller).get(CryptoTradeStateManager::class.java)
        if (stateManager.interactor() == null) {
            stateManager.interactor = CryptoTradeInteractor(stateManager, ServiceLocator.get(controller, ApiProvider::class.java).bankApi)
        }
        controller.setStateManager(stateManager)
    }
}
