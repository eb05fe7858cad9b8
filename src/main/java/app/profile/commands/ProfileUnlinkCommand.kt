/*
 * Sends an UNLINK action for one businessId and fiId to updateUserProfile, which is the same call
 * ProfileLinkCommand makes. onExecute enqueues it asynchronously with this command as the
 * callback. onSuccess and onFailure log a fixed message and forward the outcome to the
 * ProfileUnlinkListener.
 */
package app.profile.commands

import android.content.Context
import com.banking.core.commands.Command
import com.banking.core.commands.RetrofitCommand
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel
import logging.Logger as AppLogger

class ProfileUnlinkCommand(

    private var context: Context,
    private val businessId:String,
    private val fiId:String,
    private val requestBody: UserProfileRequestBody,
    private val listener: ProfileUnlinkListener
) :RetrofitCommand<UserProfileResponseModel>(listener,context) {

    /**
     * Shares updateUserProfile with ProfileLinkCommand; only this action string differs, so it
     * must match exactly.
     */
    private val unlinkAction = "UNLINK"

    /**
     * A null model is forwarded as is, so onUnlinkSuccess must accept null.
     */
    override fun onSuccess(model: UserProfileResponseModel?) {
        AppLogger.instance.log("Profile Unlinked Success")
        listener.onUnlinkSuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.instance.log("Profile Unlinked Failure")
        listener.onUnlinkFailure(errorResponse)
    }

    interface ProfileUnlinkListener : Command.CommandListener {
        fun onUnlinkSuccess(model: UserProfileResponseModel?)
        fun onUnlinkFailure(errorResponse: ErrorResponse)
    }

    /**
     * Unlike the link command, this needs nothing beyond the two ids and the body, and enqueue
     * returns without waiting.
     */
    override fun onExecute() {
        AppLogger.instance.log("Execute unlink")
        service.updateUserProfile(businessId,fiId, unlinkAction,requestBody).enqueue(this)
    }

}
