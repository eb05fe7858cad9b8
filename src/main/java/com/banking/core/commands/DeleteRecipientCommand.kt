/*
 * Sends one delete request whose four values are looked up in recipientParams by key. It reports
 * the outcome to the listener through one of two callbacks.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.DeleteSingleRecipientResponseModel
import com.banking.core.models.response.ErrorResponse

/**
 * Deletes one transfer recipient. [recipientParams] names it by "recipientId",
 * "recipientAccountNumber", "recipientNickname" and "recipientLastname"; a missing entry is sent
 * empty.
 */
class DeleteRecipientCommand(
    context: Context,
    private val recipientParams: Map<String, String>,
    private val listener: Listener
) : RetrofitCommand<DeleteSingleRecipientResponseModel>(listener, context) {

    override fun onExecute() {
        // The four lookups are positional: their order must match deleteRecipient's parameters,
        // and any other keys in the map are never read.
        service.deleteRecipient(
            recipientParams["recipientId"].orEmpty(),
            recipientParams["recipientAccountNumber"].orEmpty(),
            recipientParams["recipientNickname"].orEmpty(),
            recipientParams["recipientLastname"].orEmpty()
        ).enqueue(this)
    }

    override fun onSuccess(responseData: DeleteSingleRecipientResponseModel?) {
        // responseData can be null and is handed on as it is.
        listener.onRecipientDeleted(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onDeleteRecipientFailure(errorResponse)
    }

    interface Listener : Command.CommandListener {
        fun onRecipientDeleted(response: DeleteSingleRecipientResponseModel?)
        fun onDeleteRecipientFailure(error: ErrorResponse)
    }
}
