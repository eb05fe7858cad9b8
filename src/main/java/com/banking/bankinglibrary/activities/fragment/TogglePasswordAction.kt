/*
 * Switches maskedUsernameState between MASKED and VISIBLE; any other string becomes MASKED.
 */
package com.banking.bankinglibrary.activities.fragment

internal class TogglePasswordAction(
    private val fragment: LoginFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.maskedUsernameState.value = when (fragment.maskedUsernameState.value) {
            "MASKED" -> "VISIBLE"
            else -> "MASKED"
        }
    }
}
