/*
 * Wraps HomePageController.resetExternalAccountsView as a (Boolean) -> Unit callback.
 */
package com.banking.home.controllers

private class DispatchExternalAccountsReset(private val receiver: HomePageController) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        dispatchExternalAccountsReset(
            p1,
        )
    }
    /**
     * The flag is forwarded as given.
     */
    fun dispatchExternalAccountsReset(p1: Boolean): Unit = receiver.resetExternalAccountsView(
        p1,
    )
}
