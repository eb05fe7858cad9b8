/*
 * Sends a PUT request that updates an account nickname from a prebuilt request body and reports
 * the outcome to one listener. onExecute enqueues the call with this command as callback, and the
 * RetrofitCommand base then invokes onSuccess or onFailure, which log and forward to the listener.
 */
package accountpreferences

import android.content.Context
import com.banking.core.commands.Command
import com.banking.core.commands.RetrofitCommand
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.Logger

/**
 * The request body is held as given until onExecute sends it.
 */
class PutNicknameUpdateCommand(
    private var context: Context,
    private var updateRequestBody: AccountPreferenceUpdateNicknameRequestBody,
    private var listener: PutNicknameUpdateCommandListener
) : RetrofitCommand<EmptyResponseModel>(listener, context) {
    /**
     * The response carries no data, so success is signalled without passing the model on, even
     * when it is null.
     */
    override fun onSuccess(model: EmptyResponseModel?) {
        Logger.info("Update account preferences nickname succeeded.")
        listener.onNicknameUpdateSuccess()
    }

    override fun onExecute() {
        Logger.info("Executing PUT account preferences nickname update request")
        api.updateAccountNickname(updateRequestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Update account preference nickname response error: ${errorResponse.message}")
        listener.onNicknameUpdateFailure(errorResponse)
    }

    interface PutNicknameUpdateCommandListener :
        Command.CommandListener {
        fun onNicknameUpdateSuccess()

        fun onNicknameUpdateFailure(errorResponse: ErrorResponse)

    }
}
