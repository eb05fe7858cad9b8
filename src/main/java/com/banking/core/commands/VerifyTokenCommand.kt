/*
 * Checks the current access token with a call that takes no arguments. The result goes to the
 * callback: onSuccess with the model, which may be null, or onError with the ErrorResponse.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.VerifyTokenResponseModel

/**
 * Asks the server whether the session's access token is still valid.
 */
class VerifyTokenCommand(
    context: Context,
    private val callback: Callback
) : RetrofitCommand<VerifyTokenResponseModel>(callback, context) {

    override fun onExecute() {
        service.verifyToken().enqueue(this)
    }

    override fun onSuccess(responseData: VerifyTokenResponseModel?) {
        callback.onSuccess(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        callback.onError(errorResponse)
    }

    interface Callback : Command.CommandListener {
        /**
         * A null model is passed through unchanged, so the callback decides what a missing answer
         * means.
         */
        fun onSuccess(model: VerifyTokenResponseModel?)
        fun onError(response: ErrorResponse)
    }
}
