/*
 * Forwards interactor events to an InitiateOTPView and wraps a success model in a new
 * InitiateOTPResponseHolder before handing it on.
 */
package com.banking.bankinglibrary.mfa

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.InitiateOTPResponseModel

class InitiateOTPPresenterImpl : InitiateOTPPresenter {

    /**
     * The binder sets this to the state manager; it must be assigned before any method here runs.
     */
    lateinit var controller: InitiateOTPView

    override fun showLoading() {
        controller.showLoading()
    }

    override fun hideLoading() {
        controller.hideLoading()
    }

    override fun onSuccess(responseModel: InitiateOTPResponseModel) {
        val holder = InitiateOTPResponseHolder()
        holder.responseModel = responseModel
        controller.showResponse(holder)
    }

    override fun onError(errorResponse: ErrorResponse) {
        controller.showError(errorResponse)
    }
}
