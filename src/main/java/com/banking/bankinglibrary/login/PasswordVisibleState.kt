/*
 * Each call returns a new Compose Boolean state that starts at true. Nothing here keeps the state
 * across recompositions.
 */
package com.banking.bankinglibrary.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object PasswordVisibleState : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf((true))
    }
}
