/*
 * Wraps HomePageController.updateInternalAccountsView as a (Boolean) -> Unit callback.
 */
package com.banking.home.controllers

private class DispatchInternalAccountsView(private val receiver: HomePageController) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        dispatchInternalAccountsView(
            p1,
        )
    }
    /**
     * The flag is forwarded as given.
     */
    fun dispatchInternalAccountsView(p1: Boolean): Unit = receiver.updateInternalAccountsView(
        p1,
    )
}
