/*
 * Sends a PUT request that updates the order of accounts from a prebuilt request body and reports
 * the outcome to one listener. onExecute enqueues the call with this command as callback, and the
 * RetrofitCommand base then invokes onSuccess or onFailure, which log and forward to the listener.
 */
package accountpreferences

import android.content.Context
import com.banking.core.commands.Command
import com.banking.core.commands.RetrofitCommand
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.Logger

/**
 * The request body is held as given until onExecute sends it.
 */
class PutSortOrderUpdateCommand (
    private var context: Context,
    private var updateRequestBody: AccountPreferenceUpdateSortOrderRequestBody,
    private var listener: PutSortOrderUpdateCommandListener
) : RetrofitCommand<EmptyResponseModel>(listener, context) {
    /**
     * The response carries no data, so success is signalled without passing the model on, even
     * when it is null.
     */
    override fun onSuccess(model: EmptyResponseModel?) {
        Logger.info("Update account preferences sortOrder succeeded.")
        listener.onSortOrderUpdateSuccess()
    }

    override fun onExecute() {
        Logger.info("Executing PUT account preferences sortOrder update request")
        api.updateAccountSortOrder(updateRequestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Update account preferences sortOrder response error: ${errorResponse.message}")
        listener.onSortOrderUpdateFailure(errorResponse)
    }

    interface PutSortOrderUpdateCommandListener :
        Command.CommandListener {
        fun onSortOrderUpdateSuccess()

        fun onSortOrderUpdateFailure(errorResponse: ErrorResponse)

    }
}
