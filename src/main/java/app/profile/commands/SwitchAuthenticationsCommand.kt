/*
 * Requests the profile switch authentications by posting only the given request body to
 * getProfileSwitchAuthentications, with no business or fi ids. The call is enqueued asynchronously
 * with this command as its callback. onSuccess and onFailure log and pass the outcome straight to
 * the SwitchAuthenticationsListener.
 */
package app.profile.commands

import android.content.Context
import com.banking.core.commands.Command
import com.banking.core.commands.RetrofitCommand
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchAuthenticationsRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchAuthenticationsResponseModel
import logging.Logger as AppLogger

class SwitchAuthenticationsCommand(
    private var context: Context,
    private var listener: SwitchAuthenticationsListener,
    private var requestBody: UserProfileSwitchAuthenticationsRequestBody
) :
    RetrofitCommand<UserProfileSwitchAuthenticationsResponseModel>(listener, context) {
    private val switchAction = "SWITCH"
    /**
     * The model may be null and reaches the listener unchanged.
     */
    override fun onSuccess(model: UserProfileSwitchAuthenticationsResponseModel?) {
        AppLogger.instance.log("Switch Authenticated")
        listener.onSwitchAuthSuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.instance.log("Switch Not Authenticated")
        listener.onSwitchAuthFailure(errorResponse)
    }

    interface SwitchAuthenticationsListener : Command.CommandListener {

        fun onSwitchAuthSuccess(model: UserProfileSwitchAuthenticationsResponseModel?)

        fun onSwitchAuthFailure(errorResponse: ErrorResponse)

    }

    /**
     * Returns right after enqueueing, so any result comes later through the callback.
     */
    override fun onExecute() {
        service.getProfileSwitchAuthentications(requestBody).enqueue(this)
    }
}
