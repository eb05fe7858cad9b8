/*
 * Sends a changed scheduled transfer and hands either the stored result or the error to the
 * callback.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SubscriptionsModel

/**
 * Updates a scheduled (recurring) transfer by its id; the answer holds the subscription as stored.
 */
class UpdateSubscriptionCommand(
    context: Context,
    private val body: ScheduleTransferRequestBody,
    private val callback: Callback
) : RetrofitCommand<SubscriptionsModel>(callback, context) {

    override fun onExecute() {
        // The first argument is always the text "true", and the caller cannot set it. The id of
        // the subscription being updated travels inside the body.
        service.updateScheduledTransfer("true", body).enqueue(this)
    }

    override fun onSuccess(responseData: SubscriptionsModel?) {
        callback.onSubscriptionUpdated(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        callback.onSubscriptionUpdateFailed(errorResponse)
    }

    interface Callback : Command.CommandListener {
        /**
         * Receives the model the service answered, which may be null.
         */
        fun onSubscriptionUpdated(subscriptions: SubscriptionsModel?)
        fun onSubscriptionUpdateFailed(errorResponse: ErrorResponse)
    }
}
