package com.banking.bankinglibrary.mfa

@Suppress("FileName")
internal class ClearErrorAndStartOver(
    private val stateManager: InitiateOTPStateManager,
    private val controller: MFAConfirmAddOrEditOptionController
) : () -> Unit {
    override fun invoke() {
        // The error is cleared before start-over runs, so the restarted flow does not begin with
        // the old error.
        stateManager.clearErrorResponse()
        // Start-over runs on the controller that this action was made for.
        controller.startOver()
    }
}
