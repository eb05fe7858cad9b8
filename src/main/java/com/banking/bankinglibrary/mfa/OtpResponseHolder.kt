/*
 * Mutable wrapper carrying an OTP verification response, null until assigned.
 */
package com.banking.bankinglibrary.mfa

import com.banking.core.models.response.VerifyOTPResponseModel

class OtpResponseHolder {
    var response: VerifyOTPResponseModel? = null
}
