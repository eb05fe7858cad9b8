/*
 * Builds InitiateOTPStateManager for a ViewModelProvider and rejects any requested class that the
 * state manager cannot be assigned to.
 */
package com.banking.bankinglibrary.mfa

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitiateOTPStateManagerFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for InitiateOTPStateManager or a supertype such as ViewModel, so the cast below
        // holds; other classes throw.
        if (!modelClass.isAssignableFrom(InitiateOTPStateManager::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")

        return InitiateOTPStateManager() as T
    }
}
