/*
 * Wraps HomePageController.showInternalAccounts as a callback taking a nullable AccountsViewModel.
 */
package com.banking.home.controllers

import accounts.AccountsViewModel

private class DispatchInternalAccounts(private val receiver: HomePageController) : (AccountsViewModel?) -> Unit {
    override fun invoke(p1: AccountsViewModel?) {
        dispatchInternalAccounts(
            p1,
        )
    }
    /**
     * Null is passed through as is.
     */
    fun dispatchInternalAccounts(p1: AccountsViewModel?): Unit = receiver.showInternalAccounts(
        p1,
    )
}
