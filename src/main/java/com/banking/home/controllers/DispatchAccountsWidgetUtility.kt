/*
 * Wraps HomePageController.showAccountsWidgetUtility as a function value taking a nullable
 * AccountsViewModel.
 */
package com.banking.home.controllers

import accounts.AccountsViewModel

private class DispatchAccountsWidgetUtility(private val receiver: HomePageController) : (AccountsViewModel?) -> Unit {
    override fun invoke(p1: AccountsViewModel?) {
        dispatchAccountsWidgetUtility(
            p1,
        )
    }
    /**
     * Null is passed through as is.
     */
    fun dispatchAccountsWidgetUtility(p1: AccountsViewModel?): Unit = receiver.showAccountsWidgetUtility(
        p1,
    )
}
