/*
 * Drives OTP verification and retail profile linking, and reports each outcome to an MfaView
 * presenter that must be assigned first. requestAccessToken starts an OtpVerificationCommand. Its
 * success callback stores the returned consumer key and secret, then AppSession flags choose
 * between linking, saving credentials after authentication, or a plain OTP-verified result. The
 * linking path fetches an access token through Utils.startNetworkRequest, whose reply arrives in
 * dispatchMessage. It then either shows disclosures or saves the linking credentials and sends a
 * ProfileLinkCommand, whose reply arrives in onLinkSuccess or onLinkFailure. Shared state lives in
 * the two credential fields, AppSession and the profile configuration.
 */
package com.banking.bankinglibrary.mfa

import android.content.Context
import android.os.Message
import android.text.TextUtils

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration
import com.banking.bankinglibrary.model.request.beans.AccessTokenInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.OtpVerificationCommand
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.VerifyOTPResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel
import app.profile.commands.ProfileLinkCommand
import app.session2.AppSession
import logging.Logger
import config.AppConfig
import vault.CryptoUtils
import config.ConfigManager
import config.ConfigProvider

class ProfileLinkingController(
    private val context: Context
) : AccessTokenCallback, OtpVerificationCommand.Listener, ProfileLinkCommand.ProfileLinkListener, NetworkEventListener {

    /**
     * Must be set before any callback or request runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: MfaView

    /**
     * Filled only by onOtpVerified, with an empty string when the response field is null. The
     * linking, saving and dispatch paths read these fields, so they must run after a non-null OTP
     * response.
     */
    lateinit var otpVerifiedConsumerKey: String
    lateinit var otpVerifiedConsumerSecret: String

    override fun handleOtpError(response: ErrorResponse) {
        presenter.hideProgress()
        val targetResponse = response
        // This is a substring match, so an xmlErrorCode that merely contains the
        // multiple_attempts_error_code resource text also takes this branch. Progress is hidden
        // first in both branches.
        if (targetResponse.xmlErrorCode.contains(Utils.getStringResource(R.string.multiple_attempts_error_code))) {
            presenter.showMultipleAttemptsError()
        } else {
            presenter.showOtpError(targetResponse)
        }
    }

    override fun onLinkFailure(response: ErrorResponse) {
        Logger.writer.error("Profile Linking Error response received! : " + response.message)
        presenter.hideProgress()
        presenter.showLinkingError(response)
    }

    override fun requestAccessToken(authorizationHeader: String) {
        // Progress stays shown until a later callback hides it.
        presenter.showProgress()
        val diFiId = Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid))
        val command = OtpVerificationCommand(context, this, authorizationHeader, diFiId)
        command.execute()
    }

    override fun onLinkSuccess(userProfileResponse: UserProfileResponseModel?) {
        Logger.writer.info("Profile Linking Response data received!")
        // result is Unit whenever the response is non-null, because every inner branch ends in
        // Unit, so it is null only for a null response. Only the first linked profile is mapped,
        // and an empty list or a null list both end in showNoLinkedProfiles.
        val result = userProfileResponse?.let { response ->
            Logger.writer.info("Linked User Profile Response data is available in the User Profile response!")
            response.linkedUserProfiles?.let { linkedProfiles ->
                Logger.writer.info("Linked User Profile List is available in the User Profile response!")
                linkedProfiles.linkedUserProfile.firstOrNull()?.let { linkedUserProfile ->
                    Logger.writer.info("Linked User Profile found in the User Profile response!")
                    mapLinkedProfile(linkedUserProfile)
                    presenter.hideProgress()
                    presenter.showLinkedProfileSuccess()
                    Unit
                } ?: run {
                    Logger.writer.info("No linked user profile found in the User Profile response.")
                    presenter.showNoLinkedProfiles()
                    Unit
                }
            } ?: run {
                Logger.writer.info("Linked User Profiles List is null in the User Profile response")
                presenter.showNoLinkedProfiles()
                Unit
            }
        }

        if (result == null) {
            Logger.writer.info("Linked User Profile Response data is null.")
            presenter.showNoLinkedProfiles()
        }
    }

    /**
     * Sends the stored OTP consumer key and secret as linking credentials; the reply comes back
     * through dispatchMessage on this listener.
     */
    fun requestLinkingAccessToken() {
        Logger.writer.info("inside getAccessToken and sending request to get access token for the linking Retail Profile use case.")
        val accessTokenInfoObj = AccessTokenInfoObj()
        accessTokenInfoObj.linkingConsumerKey = otpVerifiedConsumerKey
        accessTokenInfoObj.linkingConsumerSecret = otpVerifiedConsumerSecret
        Utils.startNetworkRequest(accessTokenInfoObj, this)
    }

    fun handleOtpVerified(verifyOTPResponse: VerifyOTPResponseModel) {
        // The session header is written only for a non-empty token, so an empty token leaves any
        // earlier header value in place.
        val authorizationToken = AppConfig.getAuthorizationToken()
        if (authorizationToken.isNotEmpty()) {
            AppSession.getInstance().headers.put(
                Utils.getStringResource(R.string.authorization_token),
                authorizationToken
            )
        }

        // linkingRetailProfile is checked first, so when both session flags are true the linking
        // path runs and authentication saving does not.
        if (AppSession.getInstance().linkingRetailProfile) {
            Logger.writer.info("inside handleOTPVerification and linking Retail Profile use case is true.")
            requestLinkingAccessToken()
        } else if (AppSession.getInstance().authenticatingProfileRequired) {
            Logger.writer.info("inside handleOTPVerification and authenticating profile required use case is true.")
            presenter.hideProgress()
            saveCredentialsAfterAuthentication()
        } else {
            Logger.writer.info("inside handleOTPVerification and handling regular login use case.")
            presenter.showOtpVerified(verifyOTPResponse)
        }
    }

    fun saveCredentialsAfterAuthentication() {
        Logger.writer.info("After authentication, saving user credentials to respective Vault.")
        // Saves the OTP-derived key and secret; a failed save reports showNoLinkedProfiles rather
        // than an error.
        if (CryptoUtils.saveCredentials(otpVerifiedConsumerKey, otpVerifiedConsumerSecret)) {
            Logger.writer.info("Successfully saved user credentials to respective Vault after authentication.")
            presenter.showAuthenticatedSuccess()
        } else {
            Logger.writer.error("Unable to save current user credentials or current linked Profile credentials")
            presenter.showNoLinkedProfiles()
        }
    }

    fun saveLinkingCredentials(linkedProfileConsumerKey: String, linkedProfileConsumerSecret: String) {
        Logger.writer.info("Linking Disclosures are disabled, saving user credentials to respective Vault.")
        val saved = CryptoUtils.saveCredentials(linkedProfileConsumerKey, linkedProfileConsumerSecret)
        // The flag is cleared before the save result is checked, so it is false afterwards even
        // when saving failed.
        AppSession.getInstance().authenticatingProfileRequired = false
        if (saved) {
            Logger.writer.info("Successfully saved user credentials to respective Vault, launching disclosures.")
            sendLinkProfileRequest()
        } else {
            Logger.writer.error("Unable to save current user credentials or current linking Profile credentials")
            presenter.showNoLinkedProfiles()
        }
    }

    override fun onOtpVerified(verifyOTPResponse: VerifyOTPResponseModel?) {
        val targetResponse = verifyOTPResponse
        // A null response is dropped with no presenter call.
        if (targetResponse != null) {
            otpVerifiedConsumerKey = targetResponse.consumerKey ?: ""
            otpVerifiedConsumerSecret = targetResponse.consumerSecret ?: ""
            handleOtpVerified(targetResponse)
        }
    }


    fun showLinkingDisclosures(
        url: String,
        linkedProfileConsumerKey: String,
        linkedProfileConsumerSecret: String
    ) {
        // The url is only logged; the presenter receives just the key and secret.
        Logger.writer.info("Profile Linking Disclosure Enabled & URL: $url")
        // An empty key or secret ends the flow with showNoLinkedProfiles instead of disclosures.
        if(!TextUtils.isEmpty(linkedProfileConsumerKey) && !TextUtils.isEmpty(linkedProfileConsumerSecret)) {
            presenter.hideProgress()
            presenter.launchLinkingDisclosures(linkedProfileConsumerKey, linkedProfileConsumerSecret)
        } else {
            Logger.writer.info("Linked Profile consumer key or secret is empty so Exiting.")
            presenter.showNoLinkedProfiles()
        }
    }

    fun mapLinkedProfile(linkedUserProfile: UserProfileResponseModel.LinkedUserProfile) {
        Logger.writer.info("Map Linked Profile response to UserProfileConfiguration Linked Profile")
        val mappedProfile = UserProfileConfiguration.LinkedUserProfile.Builder()
            .displayName(linkedUserProfile.displayName)
            .id(linkedUserProfile.id)
            .customerType(linkedUserProfile.customerType)
            .firstName(linkedUserProfile.firstName)
            .lastName(linkedUserProfile.lastName)
            .loginId(linkedUserProfile.loginId)
            .companyId(linkedUserProfile.companyId)
            .companyName(linkedUserProfile.companyName)
            .build()

        val userProfileConfiguration = ConfigProvider.get(UserProfileConfiguration::class.java)
        userProfileConfiguration.isProfileLinked = true

        val linkedProfiles = userProfileConfiguration.linkedUserProfiles ?: UserProfileConfiguration.LinkedUserProfiles()

        // Copies any existing list and appends to it without a duplicate check. For example, a
        // list of 2 profiles becomes 3, and linking the same profile twice adds it twice. A
        // missing container or list is created holding just the new entry.
        val updatedLinkedUserProfileList = linkedProfiles.linkedUserProfileList
            ?.toMutableList()
            ?.apply { add(mappedProfile) }
            ?: mutableListOf(mappedProfile)

        linkedProfiles.linkedUserProfileList = updatedLinkedUserProfileList
        userProfileConfiguration.linkedUserProfiles = linkedProfiles
    }

    fun handleLinkingCredentials(linkedProfileConsumerKey: String?, linkedProfileConsumerSecret: String?) {
        // A null or empty key or secret only logs a warning, so no presenter call is made and
        // progress is left as it is.
        if (!linkedProfileConsumerKey.isNullOrEmpty() && !linkedProfileConsumerSecret.isNullOrEmpty()) {
            val linking = ConfigManager.get(FISpecificConfiguration::class.java).userProfile.linking

            // With disclosures enabled the url must be non-null, since the !! operator throws
            // otherwise. With disclosures disabled, credentials are saved and the link request is
            // sent directly.
            if (linking.disclosure.isEnabled) {
                showLinkingDisclosures(
                    linking.disclosure.url!!,
                linkedProfileConsumerKey, linkedProfileConsumerSecret
                )
            } else {
                saveLinkingCredentials(linkedProfileConsumerKey, linkedProfileConsumerSecret)
            }
        } else {
            Logger.writer.warn("Linked profile consumer key or secret is empty. Exiting.")
        }
    }

    override fun dispatchMessage(msg: Message?) {
        Logger.writer.info("sendNotification is called! " + msg)
        // A null msg throws at the !! operator. Only arg1 2002 with arg2 1013 continues the
        // linking flow. arg1 2002 with any other arg2 does nothing, and every other arg1 hides
        // progress and passes msg to showAccessTokenError.
        when (msg!!.arg1) {
            2002 -> {
                if (msg.arg2 == 1013) {
                    Logger.writer.info("sendNotification Get ACCESS TOKEN")
                    if (AppSession.getInstance().linkingRetailProfile) {
                        Logger.writer.info("sendNotification Get ACCESS TOKEN is only used for Linking Profile purpose here.")
                        // Uses the credentials stored from the OTP response, not values carried in
                        // msg.
                        handleLinkingCredentials(otpVerifiedConsumerKey, otpVerifiedConsumerSecret)
                    } else {
                        Logger.writer.warn("sendNotification Get ACCESS TOKEN is only used for Linking Profile purpose as of now.")
                        presenter.hideProgress()
                    }
                }
            }

            else -> {
                Logger.writer.info("sendNotification Error Response arg1= " + msg.arg1 + "  and arg2= " + msg.arg2)
                presenter.hideProgress()
                presenter.showAccessTokenError(msg)

            }
        }
    }


    fun sendLinkProfileRequest() {
        Logger.writer.info("Sending Link Profile Request")
        // The request body carries exactly one linked profile, built from the session's
        // linkedProfileFiCustomerId. The command uses the app context from Utils rather than the
        // constructor's context, and reports back to onLinkSuccess or onLinkFailure.
        val linkedUserProfile = UserProfileRequestBody.LinkedUserProfile(AppSession.getInstance().linkedProfileFiCustomerId)
        val linkedUserProfiles = UserProfileRequestBody.LinkedUserProfiles(listOf(linkedUserProfile))
        val userProfileRequestBody = UserProfileRequestBody(linkedUserProfiles)
        ProfileLinkCommand(
            Utils.getAppContext(),
            AppSession.getInstance().authId,
            Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)),
            userProfileRequestBody, this
        ).execute()
    }
}
