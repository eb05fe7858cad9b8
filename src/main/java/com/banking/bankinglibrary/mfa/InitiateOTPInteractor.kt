/*
 * Runs an OTP-initiation request through InitiateOTPCommand and relays the command's callbacks to
 * the presenter. It shows loading before the request runs and hides it on success or error.
 */
package com.banking.bankinglibrary.mfa

import android.content.Context
import com.banking.core.commands.InitiateOTPCommand
import com.banking.core.models.request.InitiateOTPRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.InitiateOTPResponseModel

class InitiateOTPInteractor(private val context: Context) : InitiateOTPUseCase,
    InitiateOTPCommand.InitiateOTPCommandCallback {

    /**
     * Must be assigned before initiateOTP or any callback runs, or access throws; the binder sets
     * it straight after construction.
     */
    lateinit var presenter: InitiateOTPPresenter

    override fun onSuccess(model: InitiateOTPResponseModel?) {
        // Loading is hidden for any answer; a null model is passed on to nobody.
        presenter.hideLoading()
        model?.let {
            presenter.onSuccess(it)
        }
    }

    override fun onError(response: ErrorResponse) {
        presenter.hideLoading()
        presenter.onError(response)
    }

    override fun initiateOTP(initiateOTPRequestBody: InitiateOTPRequestBody) {
        presenter.showLoading()
        // Passing this as the callback sends the command's result back through onSuccess or
        // onError.
        val command = InitiateOTPCommand(context, initiateOTPRequestBody, this)
        command.execute()
    }

}
