/*
 * Loads the recipient list with a call that takes no arguments and reports to one listener: the
 * parsed model, which may be null, on success, or the ErrorResponse on failure.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.RecipientsResponseModel

/**
 * Loads the user's transfer recipients at other members of the FI.
 */
class LoadRecipientsCommand(
    context: Context,
    private val listener: Listener
) : RetrofitCommand<RecipientsResponseModel>(listener, context) {

    override fun onExecute() {
        service.getRecipients().enqueue(this)
    }

    override fun onSuccess(responseData: RecipientsResponseModel?) {
        listener.onRecipientsResponse(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onIntraFiError(errorResponse)
    }

    interface Listener : Command.CommandListener {
        /**
         * A null response reaches the listener unchanged, so the listener has to handle a missing
         * model.
         */
        fun onRecipientsResponse(response: RecipientsResponseModel?)
        fun onIntraFiError(error: ErrorResponse)
    }
}
