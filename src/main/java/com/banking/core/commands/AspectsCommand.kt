/*
 * Fetches the aspects in one asynchronous request that takes no parameters. It passes the model,
 * which may be null, or the error straight to the listener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.ErrorResponse

/**
 * Loads the aspects (server-defined web views shown in the app).
 */
class AspectsCommand(
    context: Context,
    private val listener: Listener
) : RetrofitCommand<AspectsResponseModel>(listener, context) {

    override fun onExecute() {
        service.getAspects().enqueue(this)
    }

    override fun onSuccess(responseData: AspectsResponseModel?) {
        // responseData can be null, and the listener receives it unchanged, so it must handle that
        // case.
        listener.onAspectsReceived(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onAspectsFailure(errorResponse)
    }

    interface Listener : Command.CommandListener {
        fun onAspectsReceived(model: AspectsResponseModel?)
        fun onAspectsFailure(response: ErrorResponse)
    }
}
