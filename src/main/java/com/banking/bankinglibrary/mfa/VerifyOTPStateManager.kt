/*
 * Holds OTP-verification screen state as LiveData and implements MfaActionListener, so each
 * listener callback becomes a value that observers receive. Loading, the current OTP response
 * holder and the current error are separate streams, while all profile-linking outcomes share one
 * ProfileLinkingState stream. Most updates use postValue, which can be called from any thread.
 * handleMessage sets the value directly instead, so it must be called on the main thread.
 */
package com.banking.bankinglibrary.mfa

import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.core.models.response.ErrorResponse
import logging.Logger

class VerifyOTPStateManager : ViewModel(), MfaActionListener {
    private var loadingState: Boolean? = null
    /**
     * The backing field is null and never changes, so the LiveData starts out holding null;
     * isLoading treats null as not loading.
     */
    val _currentLoadingState by lazy { MutableLiveData(loadingState) }
    fun isLoading() = _currentLoadingState.value == true

    private var verifyOTPViewModel: OtpResponseHolder? = null
    val _currentVerifyOTPViewModel by lazy { MutableLiveData(verifyOTPViewModel) }

    private var errorResponse: ErrorResponse? = null
    val _currentErrorResponse by lazy { MutableLiveData(errorResponse) }

    val accessTokenFailure by lazy { MutableLiveData<Message>() }
    val linkProfileRequestResult by lazy  { MutableLiveData<ProfileLinkingState>() }
    val handleUserLockedFlow by lazy  { MutableLiveData<Boolean>() }

    var linker : AccessTokenCallback? = null

    /**
     * If a show and a hide are both posted before the main thread runs, only the last value is
     * delivered.
     */
    override fun showProgress() {
        _currentLoadingState.postValue(true)
    }

    override fun hideProgress() {
        _currentLoadingState.postValue(false)
    }

    override fun onStateChanged(verifyOTPViewModel: OtpResponseHolder) {
        _currentVerifyOTPViewModel.postValue(verifyOTPViewModel)
    }

    override fun showError(errorResponse: ErrorResponse) {
        _currentErrorResponse.postValue(errorResponse)
    }

    /**
     * Only raises the user-locked flag; nothing in this class ever posts false.
     */
    override fun onSuccess() {
        handleUserLockedFlow.postValue(true)
    }

    override fun handleMessage(msg: Message) {
        Logger.log("handleFailedAccessTokenResponse is called! msg: $msg")
        accessTokenFailure.value = msg
    }

    /**
     * Each of these listener callbacks posts exactly one ProfileLinkingState: onContactSelected
     * posts the key and secret, onResendRequested posts ProfileAuthenticatedSuccessFully,
     * onTimeout posts ProfileLinked, showServerError posts ProfileLinkingFailed, and onComplete
     * posts NoProfilesLinked.
     */
    override fun onContactSelected(linkedProfileConsumerKey: String,linkedProfileConsumerSecret : String) {
        Logger.log("handleProfileLinkingWithDisclosures is called!")
        linkProfileRequestResult.postValue( ProfileLinkingState.ProfileLinkingWithDisclosure(linkedProfileConsumerKey,linkedProfileConsumerSecret)  )
    }

    override fun onResendRequested() {
        Logger.log("handleProfileAuthenticatedSuccessfully is called!")
        linkProfileRequestResult.postValue( ProfileLinkingState.ProfileAuthenticatedSuccessFully)
    }

    override fun onTimeout() {
        Logger.log("handleSuccessfullyLinkedProfile is called!")
        linkProfileRequestResult.postValue( ProfileLinkingState.ProfileLinked )
    }

    /**
     * Posting null lets observers clear a shown error; because the post is asynchronous, reading
     * value right afterwards may still return the old error.
     */
    fun clearErrorResponse() {
        _currentErrorResponse.postValue(null)
    }

    override fun showServerError(errorResponse: ErrorResponse) {
        Logger.log("handleFailedProfileLinking is called!")
        linkProfileRequestResult.postValue( ProfileLinkingState.ProfileLinkingFailed(errorResponse)  )
    }

    override fun onComplete() {
        Logger.log("handleNoLinkedProfiles is called!")
        linkProfileRequestResult.postValue( ProfileLinkingState.NoProfilesLinked )
    }
}
