package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import results.UnitResult

/**
 * Deletes (cancels) one scheduled transfer by its subscription id. The list screen listens as a
 * [Listener], the details screen as a [CommandListener]. [allowAccountsCall] is what the other
 * scheduled transfer calls send; the delete call takes the id alone.
 */
class DeleteSubscriptionCommand(
    context: Context,
    private val allowAccountsCall: Boolean,
    private val subscriptionId: String,
    private val listener: Command.CommandListener
) : RetrofitCommand<UnitResult>(listener, context) {

    override fun onExecute() {
        service.deleteScheduledTransfer(subscriptionId).enqueue(this)
    }

    override fun onSuccess(responseData: UnitResult?) {
        val result = responseData ?: UnitResult()
        when (listener) {
            is Listener -> listener.onDeleteSuccess(result)
            is CommandListener -> listener.onUnitResult(result)
        }
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        when (listener) {
            is Listener -> listener.onDeleteError(errorResponse)
            is CommandListener -> listener.onError(errorResponse)
        }
    }

    interface Listener : Command.CommandListener {
        fun onDeleteSuccess(result: UnitResult)
        fun onDeleteError(error: ErrorResponse)
    }

    interface CommandListener : Command.CommandListener {
        fun onUnitResult(result: UnitResult)
        fun onError(errorResponse: ErrorResponse)
    }
}
