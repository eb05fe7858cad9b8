/*
 * Posts the schedule body as one asynchronous request and reports the stored subscription or the
 * error to its callback. It keeps no state of its own between runs.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SubscriptionsModel

/**
 * Creates a scheduled (recurring) transfer; the answer holds the subscription as stored.
 */
class CreateSubscriptionCommand(
    context: Context,
    private val body: ScheduleTransferRequestBody,
    private val callback: Callback
) : RetrofitCommand<SubscriptionsModel>(callback, context) {

    override fun onExecute() {
        // The first argument is the same "true" on every run; only the body differs from one
        // command to the next.
        service.createScheduledTransfer("true", body).enqueue(this)
    }

    override fun onSuccess(responseData: SubscriptionsModel?) {
        // The model is passed on even when it is null.
        callback.onSubscriptionCreated(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        callback.onSubscriptionCreateFailed(errorResponse)
    }

    interface Callback : Command.CommandListener {
        fun onSubscriptionCreated(subscriptions: SubscriptionsModel?)
        fun onSubscriptionCreateFailed(errorResponse: ErrorResponse)
    }
}
