/*
 * Looks up one recipient by the id given at construction. It reports the RecipientModel, which may
 * be null, or the ErrorResponse through the listener's two methods.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.RecipientModel

/**
 * Loads the details of one transfer recipient.
 */
class RecipientLookupCommand(
    context: Context,
    private val recipientId: String,
    private val listener: Listener
) : RetrofitCommand<RecipientModel>(listener, context) {

    override fun onExecute() {
        // The id is passed to the call unchanged, and an empty id is not rejected here.
        service.getRecipient(recipientId).enqueue(this)
    }

    override fun onSuccess(responseData: RecipientModel?) {
        listener.onRecipientDetails(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onRecipientLookupError(errorResponse)
    }

    interface Listener : Command.CommandListener {
        fun onRecipientDetails(response: RecipientModel?)
        fun onRecipientLookupError(error: ErrorResponse)
    }
}
