/*
 * Callbacks for an MFA one-time-password screen: state changes, resend and contact choices,
 * success, timeout, completion, server and other errors, Android messages and progress display.
 */
package com.banking.bankinglibrary.mfa

import android.os.Message
import com.banking.core.models.response.ErrorResponse

interface MfaActionListener {
    fun onStateChanged(state: OtpResponseHolder)
    fun onResendRequested()
    fun onContactSelected(contactInfo: String, actionId: String)
    fun onSuccess()
    fun onTimeout()
    fun showServerError(serverError: ErrorResponse)
    fun handleMessage(msg: Message)
    fun onComplete()
    fun showError(error: ErrorResponse)
    fun showProgress()
    fun hideProgress()
}
