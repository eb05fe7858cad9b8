/*
 * Wraps HomePageController.showExternalAccounts as an (AccountsResponseModel) -> Unit callback.
 */
package com.banking.home.controllers

import com.banking.core.models.response.AccountsResponseModel

private class DispatchExternalAccounts(private val receiver: HomePageController) : (AccountsResponseModel) -> Unit {
    override fun invoke(p1: AccountsResponseModel) {
        dispatchExternalAccounts(
            p1,
        )
    }
    /**
     * Calling the object and calling this method do the same thing.
     */
    fun dispatchExternalAccounts(p1: AccountsResponseModel): Unit = receiver.showExternalAccounts(
        p1,
    )
}
