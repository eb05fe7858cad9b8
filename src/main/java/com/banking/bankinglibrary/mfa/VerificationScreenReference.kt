package com.banking.bankinglibrary.mfa

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to showVerificationScreen. The receiver must be an
 * MFAConfirmAddOrEditOptionController, or invoke's cast throws.
 */
internal class VerificationScreenReference(
    controller: Any?
) : FunctionReferenceImpl(
    1,
    controller,
    MFAConfirmAddOrEditOptionController::class.java,
    "showVerificationScreen",
    "showVerificationScreen(Lcom/banking/bankinglibrary/mfa/InitiateOTPViewModel;)V",
    0
), Function1<InitiateOTPViewModel, Unit> {

    override fun invoke(viewModel: InitiateOTPViewModel) {
        (receiver as MFAConfirmAddOrEditOptionController).showVerificationScreen(viewModel)
    }
}
