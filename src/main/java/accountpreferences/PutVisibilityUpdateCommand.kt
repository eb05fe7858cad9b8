/*
 * Sends a PUT request that updates account visibility from a prebuilt request body and reports the
 * outcome to one listener. onExecute enqueues the call with this command as callback, and the
 * RetrofitCommand base then invokes onSuccess or onFailure, which log and forward to the listener.
 */
package accountpreferences

import android.content.Context
import com.banking.core.commands.Command
import com.banking.core.commands.RetrofitCommand
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.Logger

/**
 * The request body is held as given until onExecute sends it.
 */
class PutVisibilityUpdateCommand(
    private var context: Context,
    private var updateRequestBody: AccountPreferenceUpdateVisibilityRequestBody,
    private var listener: PutVisibilityUpdateCommandListener
) : RetrofitCommand<EmptyResponseModel>(listener, context) {
    /**
     * The response carries no data, so success is signalled without passing the model on, even
     * when it is null.
     */
    override fun onSuccess(model: EmptyResponseModel?) {
        Logger.info("Update account preferences nickname succeeded.")
        listener.onVisibilityUpdateSuccess()
    }

    override fun onExecute() {
        Logger.info("Executing PUT account preferences nickname update request")
        api.updateAccountVisibility(updateRequestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Update account preference visibility response error: ${errorResponse.message}")
        listener.onVisibilityUpdateFailure(errorResponse)
    }

    interface PutVisibilityUpdateCommandListener :
        Command.CommandListener {
        fun onVisibilityUpdateSuccess()

        fun onVisibilityUpdateFailure(errorResponse: ErrorResponse)

    }
}
