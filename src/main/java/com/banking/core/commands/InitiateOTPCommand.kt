/*
 * Starts a one-time passcode request. onExecute sends the request body given at construction
 * through the shared API and enqueues the call with this command as its callback. The success
 * model or the error response is then handed unchanged to the caller's callback.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.InitiateOTPRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.InitiateOTPResponseModel

/**
 * Asks the server to send a one-time passcode to the contact in the request body.
 */
class InitiateOTPCommand(
    context: Context,
    private val requestBody: InitiateOTPRequestBody,
    private val callback: InitiateOTPCommandCallback
) : RetrofitCommand<InitiateOTPResponseModel>(callback, context) {

    override fun onExecute() {
        service.initiateOtp(requestBody).enqueue(this)
    }

    override fun onSuccess(responseData: InitiateOTPResponseModel?) {
        callback.onSuccess(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        callback.onError(errorResponse)
    }

    interface InitiateOTPCommandCallback : Command.CommandListener {
        /**
         * The model may be null, and it is forwarded without any check.
         */
        fun onSuccess(model: InitiateOTPResponseModel?)
        fun onError(response: ErrorResponse)
    }
}
