package com.banking.bankinglibrary.mfa

/**
 * Bound reference to the controller's startVerifyOtp, which opens the verify screen for each
 * response of the OTP request.
 */
internal class VerificationScreenReference(
    private val controller: MFAConfirmAddOrEditOptionController
) : (InitiateOTPResponseHolder?) -> Unit {

    override fun invoke(viewModel: InitiateOTPResponseHolder?) {
        controller.startVerifyOtp(viewModel)
    }
}
