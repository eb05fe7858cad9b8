/*
 * Wraps HomePageController.showFavAccountsErrorMsg as an (AccountsResponseModel) -> Unit callback.
 */
package com.banking.home.controllers

import com.banking.core.models.response.AccountsResponseModel

private class DispatchFavAccountsErrorMsg(private val receiver: HomePageController) : (AccountsResponseModel) -> Unit {
    override fun invoke(p1: AccountsResponseModel) {
        dispatchFavAccountsErrorMsg(
            p1,
        )
    }
    /**
     * Calling the object and calling this method do the same thing.
     */
    fun dispatchFavAccountsErrorMsg(p1: AccountsResponseModel): Unit = receiver.showFavAccountsErrorMsg(
        p1,
    )
}
