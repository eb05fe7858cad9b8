/*
 * Sends a LINK action for one businessId and fiId to updateUserProfile, using the service
 * inherited from RetrofitCommand. onExecute enqueues the call, so it runs asynchronously with this
 * command as its callback. onSuccess and onFailure each log, then relay the outcome to the
 * ProfileLinkListener passed at construction.
 */
package app.profile.commands

import android.content.Context
import com.banking.core.commands.Command
import com.banking.core.commands.RetrofitCommand
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel
import logging.Logger as AppLogger

class ProfileLinkCommand (context: Context, private val businessId:String, private val fiId:String, private val requestBody: UserProfileRequestBody, private val listener: ProfileLinkListener) : RetrofitCommand<UserProfileResponseModel>(listener,context) {

    /**
     * Action sent to updateUserProfile; ProfileUnlinkCommand uses the same endpoint with UNLINK.
     */
    private val linkAction = "LINK"

    /**
     * The model may be null and is passed on unchanged, so the listener must handle null.
     */
    override fun onSuccess(model: UserProfileResponseModel?) {
        AppLogger.instance.log ("Profile Linking Response data received!")
        listener.onLinkSuccess(model)

    }
    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.instance.logError("Profile Linking  Error response received! : ${errorResponse.message}")
        listener.onLinkFailure(errorResponse)

    }

    /**
     * The request body goes out as given, and enqueue returns at once instead of waiting for the
     * response.
     */
    override fun onExecute() {
        AppLogger.instance.log("Executing Profile Linking request")
        service.updateUserProfile(businessId,fiId, linkAction,requestBody).enqueue(this)
    }

    interface ProfileLinkListener : Command.CommandListener {

        fun onLinkSuccess(model: UserProfileResponseModel?)
        fun onLinkFailure(errorResponse: ErrorResponse)

    }
}
