/*
 * ViewModelProvider factory that builds VerifyOTPStateManager with its no-argument constructor and
 * rejects every other requested class with IllegalArgumentException.
 */
package com.banking.bankinglibrary.mfa

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VerifyOtpStateManagerFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(VerifyOTPStateManager::class.java)) {
            return VerifyOTPStateManager() as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
