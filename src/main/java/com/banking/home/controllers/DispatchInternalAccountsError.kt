/*
 * Wraps HomePageController.showInternalAccountsError as a callback taking a nullable
 * ErrorResponse.
 */
package com.banking.home.controllers

import com.banking.core.models.response.ErrorResponse

private class DispatchInternalAccountsError(private val receiver: HomePageController) : (ErrorResponse?) -> Unit {
    override fun invoke(p1: ErrorResponse?) {
        dispatchInternalAccountsError(
            p1,
        )
    }
    /**
     * A null error reaches the controller unchanged.
     */
    fun dispatchInternalAccountsError(p1: ErrorResponse?): Unit = receiver.showInternalAccountsError(
        p1,
    )
}
