/*
 * Wraps HomePageController.showExternalAccountsMessage as an (AccountsViewModel) -> Unit callback.
 */
package com.banking.home.controllers

import accounts.AccountsViewModel

private class DispatchExternalAccountsMessage(private val receiver: HomePageController) : (AccountsViewModel) -> Unit {
    override fun invoke(p1: AccountsViewModel) {
        dispatchExternalAccountsMessage(
            p1,
        )
    }
    /**
     * invoke delegates here without changing the argument.
     */
    fun dispatchExternalAccountsMessage(p1: AccountsViewModel): Unit = receiver.showExternalAccountsMessage(
        p1,
    )
}
