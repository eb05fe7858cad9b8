package di

import androidx.lifecycle.ViewModelProvider
import app.di.ApiProvider
import com.banking.nydig.flow.balance.controller.CryptoBalanceFragmentController
import com.banking.nydig.flow.balance.statemanager.CryptoBalanceStateManager
import interactors.CryptoBalanceInteractor
import locator.ServiceLocator

/**
 * Joins the balance fragment to its state manager and the state manager to the interactor
 * reporting to it.
 */
object CryptoBalanceInjector {
    fun inject(controller: CryptoBalanceFragmentController) {
        val stateManager = ViewModelProvider(controller).get(CryptoBalanceStateManager::class.java)
        if (stateManager.interactor == null) {
            stateManager.interactor = CryptoBalanceInteractor(stateManager, ServiceLocator.get(ApiProvider::class.java).bankApi)
        }
        controller.setStateManager(stateManager)
    }
}
