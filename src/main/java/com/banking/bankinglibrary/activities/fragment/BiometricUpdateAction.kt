/*
 * Callback that logs the biometric setting it receives and stores it in the fragment's
 * rememberMeState.
 */
package com.banking.bankinglibrary.activities.fragment

import timber.log.Timber

internal class BiometricUpdateAction(
    private val fragment: LoginFragment,
) : (Boolean) -> Unit {
    override fun invoke(
        remembered: Boolean
    ) {
        Timber.d("Biometric update called $remembered")
        fragment.rememberMeState.value = remembered
    }
}
