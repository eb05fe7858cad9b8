/*
 * Supplies HomePageStateManager instances to ViewModelProvider.
 */
package com.banking.home.controllers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HomePageViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also true for a supertype such as ViewModel itself, which still receives a
        // HomePageStateManager; any other class throws.
        return if (modelClass.isAssignableFrom(HomePageStateManager::class.java)) {
            HomePageStateManager() as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
