/*
 * Submits a transfer, or its fee check, through the API and reports to one listener. Three debug
 * log lines are written: one before the call, one on a response and one on an error with the
 * server message. The allowAccountsCall text, the optional requestId and the body are passed to
 * the call as given.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel
import logging.Logger

/**
 * Posts a transfer. [requestId] is sent as the action id of a confirmed submission; without one
 * the server checks the transfer and answers its fee without making it.
 */
class PostTransferMoneyCommand(
    context: Context,
    private val allowAccountsCall: String,
    private val requestId: String?,
    private val transferMoneyRequestBody: TransferMoneyRequestBody,
    private val transferMoneyCommandListener: TransferMoneyCommandListener
) : RetrofitCommand<TransferResponseModel>(transferMoneyCommandListener, context) {

    override fun onExecute() {
        Logger.writer.debug("Executing Transfer Money Post request! ")
        service.transferMoney(allowAccountsCall, requestId, transferMoneyRequestBody).enqueue(this)
    }

    override fun onSuccess(responseData: TransferResponseModel?) {
        Logger.writer.debug("Transfer Money Response data received!")
        transferMoneyCommandListener.onTransferResponse(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        // The message is put into the log text as it is, so a missing server message appears as
        // "null" in the log line.
        Logger.writer.debug("Transfer Money Error response received! : ${errorResponse.message}")
        transferMoneyCommandListener.onTransferError(errorResponse)
    }

    interface TransferMoneyCommandListener : Command.CommandListener {
        fun onTransferResponse(response: TransferResponseModel?)

        /**
         * The parameter is declared nullable, but onFailure in this class always passes a non-null
         * ErrorResponse.
         */
        fun onTransferError(errorResponse: ErrorResponse?)
    }
}
