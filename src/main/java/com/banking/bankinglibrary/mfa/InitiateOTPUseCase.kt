/*
 * The entry point for starting OTP initiation with a request body; the interactor implements it.
 */
package com.banking.bankinglibrary.mfa

import com.banking.core.models.request.InitiateOTPRequestBody

interface InitiateOTPUseCase {
    fun initiateOTP(initiateOTPRequestBody: InitiateOTPRequestBody)
}
