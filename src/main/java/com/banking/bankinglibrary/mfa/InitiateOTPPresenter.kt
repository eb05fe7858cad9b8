/*
 * The contract the interactor reports to: loading is toggled around a request, then one success or
 * one error follows.
 */
package com.banking.bankinglibrary.mfa

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.InitiateOTPResponseModel

interface InitiateOTPPresenter {
    fun showLoading()

    fun hideLoading()

    fun onSuccess(responseModel: InitiateOTPResponseModel)

    fun onError(errorResponse: ErrorResponse)
}
