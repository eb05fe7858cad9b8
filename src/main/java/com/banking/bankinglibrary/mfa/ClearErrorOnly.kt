/*
 * Error-dismiss callback that clears the state manager's error response and nothing else.
 */
package com.banking.bankinglibrary.mfa

@Suppress("FileName")
internal class ClearErrorOnly(
    private val stateManager: InitiateOTPStateManager
) : () -> Unit {
    override fun invoke() {
        stateManager.clearErrorResponse()
    }
}
