/*
 * Implements MfaView by forwarding each call to the MfaActionListener in controller. The
 * controller must be assigned before the first call, or the lateinit access throws. Most methods
 * pass their argument straight through, and several map to listener methods with different names,
 * for example showMultipleAttemptsError to onSuccess and showLinkedProfileSuccess to onTimeout.
 * The linking-related calls first write an info log line.
 */
package com.banking.bankinglibrary.mfa

import android.os.Message

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.VerifyOTPResponseModel
import logging.Logger

class MfaPresenter : MfaView {
    lateinit var controller: MfaActionListener

    override fun showProgress() {
        controller.showProgress()
    }

    override fun hideProgress() {
        controller.hideProgress()
    }

    override fun showOtpVerified(responseModel: VerifyOTPResponseModel) {
        // The verified model reaches the listener only inside a fresh OtpResponseHolder.
        val holder = OtpResponseHolder()
        holder.response = responseModel
        controller.onStateChanged(holder)
    }

    override fun showOtpError(errorResponse: ErrorResponse) {
        controller.showError(errorResponse)
    }

    override fun showMultipleAttemptsError() {
        controller.onSuccess()
    }

    override fun launchLinkingDisclosures(
        linkedProfileConsumerKey: String,
        linkedProfileConsumerSecret: String
    ) {
        Logger.writer.info("handleProfileLinkingWithDisclosures is called!")
        controller.onContactSelected(linkedProfileConsumerKey, linkedProfileConsumerSecret)
    }

    override fun showAuthenticatedSuccess() {
        Logger.writer.info("handleProfileAuthenticatedSuccessfully is called!")
        controller.onResendRequested()
    }

    override fun showLinkedProfileSuccess() {
        Logger.writer.info("handleSuccessfullyLinkedProfile is called!")
        controller.onTimeout()
    }

    override fun showLinkingError(errorResponse: ErrorResponse) {
        Logger.writer.info("handleFailedProfileLinking is called! errorResponse= $errorResponse")
        controller.showServerError(errorResponse)
    }

    override fun showAccessTokenError(msg: Message) {
        Logger.writer.info("handleFailedAccessTokenResponse is called! msg= $msg")
        controller.handleMessage(msg)
    }

    override fun showNoLinkedProfiles() {
        Logger.writer.info("handleNoLinkedProfiles is called!")
        // This is the only method that makes two listener calls: progress is hidden before
        // onComplete.
        controller.hideProgress()
        controller.onComplete()
    }
}
