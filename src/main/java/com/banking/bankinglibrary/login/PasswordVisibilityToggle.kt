/*
 * Flips a shared Compose Boolean state on each call, and composables that read it recompose.
 */
package com.banking.bankinglibrary.login

import androidx.compose.runtime.MutableState

internal class PasswordVisibilityToggle(private val passwordVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
