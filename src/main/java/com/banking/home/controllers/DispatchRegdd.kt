/*
 * Wraps HomePageController.showRegdd as a callback taking a nullable AccountsViewModel.
 */
package com.banking.home.controllers

import accounts.AccountsViewModel

private class DispatchRegdd(private val receiver: HomePageController) : (AccountsViewModel?) -> Unit {
    override fun invoke(p1: AccountsViewModel?) {
        dispatchRegdd(
            p1,
        )
    }
    /**
     * Null is passed through as is.
     */
    fun dispatchRegdd(p1: AccountsViewModel?): Unit = receiver.showRegdd(
        p1,
    )
}
