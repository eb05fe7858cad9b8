package com.banking.bankinglibrary.mfa

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.core.models.request.InitiateOTPRequestBody
import com.banking.core.models.response.ErrorResponse
import unnamed.ContactActionType
import unnamed.MFAContactOption as MfaContactOption

/** Event holder for Initiate OTP State */
class InitiateOTPStateManager: ViewModel(), InitiateOTPView {
    private var loading: Boolean? = null
    private var errorResponse: ErrorResponse? = null
    private var initiateOTPViewModel: InitiateOTPResponseHolder? = null
    var otpState: InitiateOTPUseCase? = null

    /**
     * Each LiveData starts from its backing field, which is still null when first read, so
     * observers first receive null.
     */
    val _currentLoadingState: MutableLiveData<Boolean?> by lazy {
        MutableLiveData(loading)
    }

    val _currentInitiateOTPViewModel: MutableLiveData<InitiateOTPResponseHolder?> by lazy {
        MutableLiveData(initiateOTPViewModel)
    }
    val _currentErrorResponse: MutableLiveData<ErrorResponse?> by lazy {
        MutableLiveData(errorResponse)
    }

    override fun showLoading() {
        // postValue delivers on the main thread later, so isLoading can still report the old value
        // right after this call. If several posts arrive before then, only the last is delivered.
        _currentLoadingState.postValue(true)
    }

    override fun hideLoading() {
        _currentLoadingState.postValue(false)
    }

    override fun showError(errorResponse: ErrorResponse) {
        _currentErrorResponse.postValue(errorResponse)
    }

    override fun showResponse(initiateOTPViewModel: InitiateOTPResponseHolder) {
        _currentInitiateOTPViewModel.postValue(initiateOTPViewModel)
    }


    fun clearErrorResponse() {
        // Posting null clears the error, so observers must treat null as no error.
        _currentErrorResponse.postValue(null)
    }

    fun isLoading(): Boolean {
        return _currentLoadingState.value ?: false
    }

    /**
     * Sends an OTP request for the entered contact through otpState, unless a request is already
     * loading or no otpState is set. A phone goes by SMS when [sendCodeText] is "Text me a code"
     * and by VOICE otherwise, with the id of the option's matching action (null when none
     * matches); an email carries the id of the option's first action in the edit flow, and no id
     * when adding.
     */
    fun initiateOTP(
        contact: String,
        isPhone: Boolean,
        sendCodeText: String,
        contactOption: MfaContactOption,
        isEdit: Boolean
    ) {
        if (isLoading()) return
        val requestBody = if (isPhone) {
            val otpChannel = if (sendCodeText == "Text me a code") "SMS" else "VOICE"
            val actionType = if (otpChannel == "SMS") ContactActionType.Text else ContactActionType.Call
            val selectedAction = contactOption.actions.firstOrNull { it.type == actionType }
            InitiateOTPRequestBody(
                phoneNumber = InitiateOTPRequestBody.PhoneNumberModel(
                    ids = listOf(
                        InitiateOTPRequestBody.IdModel(id = selectedAction?.id, value = contact, type = otpChannel)
                    )
                )
            )
        } else {
            val actionId = if (isEdit) contactOption.actions.first().id else null
            InitiateOTPRequestBody(emailAddress = InitiateOTPRequestBody.EmailModel(id = actionId, value = contact))
        }
        otpState?.initiateOTP(requestBody)
    }
}
