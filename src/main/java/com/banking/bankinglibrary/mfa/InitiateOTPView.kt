/*
 * The callbacks the presenter drives to show loading, an error, or a wrapped OTP-initiation
 * response.
 */
package com.banking.bankinglibrary.mfa

import com.banking.core.models.response.ErrorResponse

interface InitiateOTPView {
    fun showLoading()

    fun hideLoading()

    fun showError(errorResponse: ErrorResponse)

    fun showResponse(response: InitiateOTPResponseHolder)
}
