/*
 * Wraps HomePageController.updateInternalAccountsLoading as a (Boolean?) -> Unit callback.
 */
package com.banking.home.controllers

private class DispatchInternalAccountsLoading(private val receiver: HomePageController) : (Boolean?) -> Unit {
    override fun invoke(p1: Boolean?) {
        dispatchInternalAccountsLoading(
            p1,
        )
    }
    /**
     * Null is forwarded as well as true or false.
     */
    fun dispatchInternalAccountsLoading(p1: Boolean?): Unit = receiver.updateInternalAccountsLoading(
        p1,
    )
}
