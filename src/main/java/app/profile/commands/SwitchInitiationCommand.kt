/*
 * Starts a profile switch by sending the request body to initiateProfileSwitch. The response is
 * treated as a nonce: success goes to onNonceReceived and failure to onNonceFailure, each logged
 * first. The call is enqueued asynchronously, with this command as its callback.
 */
package app.profile.commands

import android.content.Context
import com.banking.core.commands.Command
import com.banking.core.commands.RetrofitCommand
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchInitiationRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchInitiationResponseModel
import logging.Logger as AppLogger

class SwitchInitiationCommand(
    private var context: Context,
    private var listener: SwitchInitiationListener,
    private var requestBody: UserProfileSwitchInitiationRequestBody
) :
    RetrofitCommand<UserProfileSwitchInitiationResponseModel>(listener, context) {
    /**
     * A null model is passed on unchanged, so the listener must handle null.
     */
    override fun onSuccess(model: UserProfileSwitchInitiationResponseModel?) {
        AppLogger.instance.log("Got Nonce")
        listener.onNonceReceived(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.instance.log("Failure to get nonce")
        listener.onNonceFailure(errorResponse)
    }

    interface SwitchInitiationListener : Command.CommandListener {

        fun onNonceReceived(model: UserProfileSwitchInitiationResponseModel?)

        fun onNonceFailure(errorResponse: ErrorResponse)

    }


    /**
     * Returns at once after enqueueing.
     */
    override fun onExecute() {
        service.initiateProfileSwitch(requestBody).enqueue(this)
    }
}
