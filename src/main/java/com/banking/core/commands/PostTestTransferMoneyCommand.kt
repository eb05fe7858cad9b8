/*
 * Sends a test money-transfer request and relays its outcome to a listener. onExecute enqueues the
 * call with this command as the callback, and the overridden onSuccess and onFailure pass each
 * result straight on to the listener's matching method.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel
import logging.Logger

class PostTestTransferMoneyCommand(
    private val context: Context,
    private val allowAccountsCall: String,
    private val transferMoneyPostRequestBody: TransferMoneyRequestBody,
    private val postTestTransferMoneyCommandListener: TransferMoneyCommandListener
) : RetrofitCommand<TransferResponseModel>(postTestTransferMoneyCommandListener,context) {

    override fun onExecute() {
        Logger.writer.debug("Executing Transfer Money Post Test-Transfer request! ")
        // Enqueuing makes the call asynchronous, and the command itself receives the response.
        service.transferMoney(allowAccountsCall, null, transferMoneyPostRequestBody).enqueue(this)
    }

    override fun onSuccess(responseData: TransferResponseModel?) {
        Logger.writer.debug("Test Transfer Money Response data received!")
        postTestTransferMoneyCommandListener.onTransferSuccess(responseData)
    }


    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.writer.debug("Test Transfer Money Error response received! : ${errorResponse.message}")

        postTestTransferMoneyCommandListener.onTransferFailure(errorResponse)
    }

    /**
     * The same listener is also passed to the superclass as its command listener, so one object
     * receives both kinds of callback; onTransferSuccess can receive null.
     */
    interface TransferMoneyCommandListener : Command.CommandListener {
        fun onTransferSuccess(response: TransferResponseModel?)

        fun onTransferFailure(errorResponse: ErrorResponse?)
    }
}
