/*
 * Forwards buy-flow events to a BuyController held through a weak reference, so each call silently
 * does nothing once that controller has been garbage-collected.
 */
package app.buy.presenter

import com.banking.nydig.flow.buy.controller.BuyController
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import java.lang.ref.WeakReference

class BuyControllerRef {
    /**
     * setController must run before any forwarding call, because reading this lateinit field
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var controller: WeakReference<BuyController>

    fun onPrimaryAction() {
        controller.get()?.onPrimaryAction()
    }

    fun onSecondaryAction() {
        controller.get()?.onSecondaryAction()
    }

    fun onConfigLoaded(tradeUserConfigs: UserTradeConfigsModel) {
        controller.get()?.onConfigLoaded(tradeUserConfigs)
    }

    fun setController(controller: WeakReference<BuyController>) {
        this.controller = controller
    }

    fun onCancel() {
        controller.get()?.onCancel()
    }

    fun onRefresh() {
        controller.get()?.onRefresh()
    }
}
