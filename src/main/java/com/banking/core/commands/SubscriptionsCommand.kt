/*
 * Requests the scheduled transfers and passes either the model or the error to the listener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SubscriptionsModel

/**
 * Loads the user's scheduled (recurring) transfers, the first page of them.
 */
class SubscriptionsCommand(
    context: Context,
    private val listener: Listener
) : RetrofitCommand<SubscriptionsModel>(listener, context) {

    override fun onExecute() {
        // The page argument is fixed at "1", so every run asks for the first page only. No later
        // page can be requested through this command.
        service.getScheduledTransfers("1").enqueue(this)
    }

    override fun onSuccess(responseData: SubscriptionsModel?) {
        listener.onSubscriptionsLoaded(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onSubscriptionsError(errorResponse)
    }

    interface Listener : Command.CommandListener {
        fun onSubscriptionsLoaded(subscriptions: SubscriptionsModel?)
        fun onSubscriptionsError(error: ErrorResponse)
    }
}
