/*
 * A mutable wrapper that carries one OTP-initiation response to the view; it stays null until set.
 */
package com.banking.bankinglibrary.mfa

import com.banking.core.models.response.InitiateOTPResponseModel

class InitiateOTPResponseHolder {

    var responseModel: InitiateOTPResponseModel? = null
}
