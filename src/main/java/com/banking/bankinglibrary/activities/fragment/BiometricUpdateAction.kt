package com.banking.bankinglibrary.activities.fragment

import nt.a_2

internal class BiometricUpdateAction(
    private val fragment: LoginFragment,
) : (Boolean) -> Unit {
    override fun invoke(
        remembered: Boolean
    ) {
        a_2.a.a("Biometric update called $remembered")
        // Biometric choice goes to rememberMeState; the remember-me toggle writes saveUserIdState
        // instead.
        fragment.rememberMeState.value = remembered
    }
}
