package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.VerifyOTPResponseModel

/**
 * Exchanges the signed authorization of a verified passcode for client credentials of the FI
 * ([fiId] in DI form), the first step of linking a profile.
 */
class OtpVerificationCommand(
    context: Context,
    private val listener: Listener,
    private val authorizationHeader: String,
    private val fiId: String
) : RetrofitCommand<VerifyOTPResponseModel>(listener, context) {

    override fun onExecute() {
        service.requestClientCredentials(authorizationHeader, fiId).enqueue(this)
    }

    override fun onSuccess(responseData: VerifyOTPResponseModel?) {
        listener.onOtpVerified(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.handleOtpError(errorResponse)
    }

    /**
     * Failures are reported as an OTP error (the listener tells too many attempts from other errors).
     */
    interface Listener : Command.CommandListener {
        fun onOtpVerified(verifyOTPResponse: VerifyOTPResponseModel?)
        fun handleOtpError(response: ErrorResponse)
    }
}
