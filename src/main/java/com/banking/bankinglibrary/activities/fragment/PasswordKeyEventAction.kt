/*
 * Key handler for the password field that passes every key event to the fragment's
 * onPasswordKeyEvent and returns its result, which tells Compose whether the event was consumed.
 */
package com.banking.bankinglibrary.activities.fragment

import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

internal class PasswordKeyEventAction(
    private val fragment: LoginFragment,
) : (ComposeKeyEvent) -> Boolean {

    override fun invoke(keyEvent: ComposeKeyEvent): Boolean =
        onPasswordKeyEvent(keyEvent)

    private fun onPasswordKeyEvent(
        keyEvent: ComposeKeyEvent,
    ): Boolean = fragment.onPasswordKeyEvent(keyEvent)
}
