/*
 * Key handler for the username field that reacts only to backspace; when a saved username is
 * shown, it wipes both the field and the stored saved name.
 */
package com.banking.bankinglibrary.activities.fragment

import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import timber.log.Timber

/**
 * Clears the saved (masked) username when backspace is pressed
 * */
internal class HandleBackspaceAction(
    private val fragment: LoginFragment,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {

    override fun invoke(
        manager: androidx.compose.ui.input.key.KeyEvent,
    ): Boolean = handleBackspace(manager)

    private fun handleBackspace(
        event: ComposeKeyEvent,
    ): Boolean = when {
        event.key == Key.Backspace -> {
            Timber.d("Backspace Tapped UsernameTextField")
            when {
                fragment.hasSavedUserState.value -> {
                    Timber.d("UsernameTextField username is masked")
                    fragment.usernameState.value = ""
                    LoginFragment.setSavedUsername("")
                    // Resetting the flag means later backspaces stop wiping the field.
                    fragment.hasSavedUserState.value = false
                }
            }
            // Every backspace returns true and counts as handled, whether or not a saved user was
            // cleared; any other key returns false.
            true
        }
        else -> false
    }
}
