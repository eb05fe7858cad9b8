package com.banking.bankinglibrary.mfa

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.core.models.response.ErrorResponse

/** Event holder for Initiate OTP State */
internal class InitiateOTPStateManager: ViewModel(), InitiateOTPView {
    private var loading: Boolean? = null
    private var errorResponse: ErrorResponse? = null
    private var initiateOTPViewModel: InitiateOTPViewModel? = null
    var otpState: InitiateOTPUseCase? = null

    /**
     * Each LiveData starts from its backing field, which is still null when first read, so
     * observers first receive null.
     */
    val _currentLoadingState: MutableLiveData<Boolean?> by lazy {
        MutableLiveData(loading)
    }

    val _currentInitiateOTPViewModel: MutableLiveData<InitiateOTPViewModel?> by lazy {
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

    override fun showResponse(initiateOTPViewModel: InitiateOTPViewModel) {
        _currentInitiateOTPViewModel.postValue(initiateOTPViewModel)
    }


    fun clearErrorResponse() {
        // Posting null clears the error, so observers must treat null as no error.
        _currentErrorResponse.postValue(null)
    }

    fun isLoading(): Boolean {
        return _currentLoadingState.value ?: false
    }
}
