package com.banking.bankinglibrary.mfa

import androidx.lifecycle.ViewModelProvider

object MfaOtpBinder {

    /**
     * Ensures the Linker, ViewModel, and Controller are properly connected.
     */
    @JvmStatic
    fun attachVerifyOtpController(controller: MFAVerifyOTPController) {
        // Used only when no VerifyOTPStateManager is stored yet; otherwise the existing instance
        // is returned.
        val factory = VerifyOtpStateManagerFactory()

        // The ViewModel is scoped to the Controller, so the same instance
        // is retrieved across recreations.
        val vm = ViewModelProvider(controller, factory)
            .get(VerifyOTPStateManager::class.java)

        // 1. Create and link the Linker and Presenter once per Controller instance
        if (vm.linker == null || controller.headerListener !== vm.linker) {
            val presenter = MfaPresenter()
            // The linker keeps the controller passed on this call.
            val linker = ProfileLinkingController(controller)

            linker.presenter = presenter
            vm.linker = linker         // ViewModel -> Linker
            presenter.controller = vm  // Presenter -> ViewModel

            // Only set when the linker is created; later calls with the same controller do not set
            // it again.
            controller.headerListener = linker
        }

        // 2. Inject the ViewModel as the StateManager into the Controller
        // on every setup, including recreations.
        controller.setVerifyOTPStateManager(vm)
    }
}
