package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * This class is responsible for constructing the state manager when the
 * controller's ViewModelProvider does not hold one yet.
 */
class StateManagerFactory
    : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(
            modelClass: Class<T>
        ): T {
            // True when modelClass is AccountPreferencesStateManager or one of its supertypes.
            if (modelClass.isAssignableFrom(
                    AccountPreferencesStateManager::class.java
                )
            ) {
                // The unchecked cast holds because modelClass is assignable from the created
                // class.
                return AccountPreferencesStateManager() as T
            }
            // Any other class requested through this factory fails here.
            throw IllegalArgumentException(
                "Unknown ViewModel class"
            )
        }
}
