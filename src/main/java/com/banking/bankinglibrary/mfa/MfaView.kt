/*
 * Callbacks through which ProfileLinkingController reports progress, OTP results, linking results
 * and access token errors. MfaPresenter implements them by forwarding each one to an
 * MfaActionListener.
 */
package com.banking.bankinglibrary.mfa

import android.os.Message

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.VerifyOTPResponseModel

interface MfaView {
    fun showProgress()

    fun hideProgress()

    fun showOtpVerified(responseModel: VerifyOTPResponseModel)

    fun showOtpError(errorResponse: ErrorResponse)

    fun showMultipleAttemptsError()

    fun launchLinkingDisclosures(linkedProfileConsumerKey: String, linkedProfileConsumerSecret: String)

    fun showAuthenticatedSuccess()

    fun showLinkedProfileSuccess()

    fun showLinkingError(errorResponse: ErrorResponse)

    fun showAccessTokenError(msg: Message)

    fun showNoLinkedProfiles()
}
