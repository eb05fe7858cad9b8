/*
 * Wires the OTP-initiation chain for two kinds of controller. It takes a state manager from a
 * ViewModelProvider scoped to the controller, an interactor that sends the request, and a
 * presenter that reports back to that state manager. Requests go from the controller to the
 * interactor; results come back through the presenter to the state manager. The chain is built
 * only while the state manager has no otpState, so a state manager the provider hands back keeps
 * its first chain. The controller receives the state manager on every call.
 */
package com.banking.bankinglibrary.mfa

import androidx.lifecycle.ViewModelProvider

object InitiateOTPBinder {

    @JvmStatic
    fun bindToOptions(controller: MFAOptionsController) {
        val factory = InitiateOTPStateManagerFactory()
        // The provider returns the state manager already stored for this controller, or asks the
        // factory for a new one.
        val initiateOTPStateManager = ViewModelProvider(controller, factory)[InitiateOTPStateManager::class.java]

        // Wire up the OTP flow only once per state manager instance
        if (initiateOTPStateManager.otpState == null) {
            val presenter = InitiateOTPPresenterImpl()
            val interactor = InitiateOTPInteractor(controller.applicationContext)
            interactor.presenter = presenter
            initiateOTPStateManager.otpState = interactor

            presenter.controller = initiateOTPStateManager
            controller.setOtpPresenter(interactor)
        }
        controller.setInitiateOTPStateManager(initiateOTPStateManager)
    }

    @JvmStatic
    fun bindToConfirmAddOrEdit(controller: MFAConfirmAddOrEditOptionController) {
        val factory = InitiateOTPStateManagerFactory()
        val initiateOTPStateManager = ViewModelProvider(controller, factory)[InitiateOTPStateManager::class.java]

        // Wire up the OTP flow only once per state manager instance
        if (initiateOTPStateManager.otpState == null) {
            val presenter = InitiateOTPPresenterImpl()
            val interactor = InitiateOTPInteractor(controller.applicationContext)
            interactor.presenter = presenter
            initiateOTPStateManager.otpState = interactor

            presenter.controller = initiateOTPStateManager
            controller.setMfaData(interactor)
        }
        controller.setInitiateOTPStateManager(initiateOTPStateManager)
    }
}
