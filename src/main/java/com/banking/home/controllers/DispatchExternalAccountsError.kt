/*
 * Wraps HomePageController.showExternalAccountsError as a callback taking a nullable
 * ErrorResponse.
 */
package com.banking.home.controllers

import com.banking.core.models.response.ErrorResponse

private class DispatchExternalAccountsError(private val receiver: HomePageController) : (ErrorResponse?) -> Unit {
    override fun invoke(p1: ErrorResponse?) {
        dispatchExternalAccountsError(
            p1,
        )
    }
    /**
     * A null error reaches the controller unchanged.
     */
    fun dispatchExternalAccountsError(p1: ErrorResponse?): Unit = receiver.showExternalAccountsError(
        p1,
    )
}
