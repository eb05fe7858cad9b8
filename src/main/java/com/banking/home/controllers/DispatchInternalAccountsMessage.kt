/*
 * Wraps HomePageController.showInternalAccountsMessage as an (AccountsViewModel) -> Unit callback.
 */
package com.banking.home.controllers

import accounts.AccountsViewModel

private class DispatchInternalAccountsMessage(private val receiver: HomePageController) : (AccountsViewModel) -> Unit {
    override fun invoke(p1: AccountsViewModel) {
        dispatchInternalAccountsMessage(
            p1,
        )
    }
    /**
     * invoke delegates here without changing the argument.
     */
    fun dispatchInternalAccountsMessage(p1: AccountsViewModel): Unit = receiver.showInternalAccountsMessage(
        p1,
    )
}
