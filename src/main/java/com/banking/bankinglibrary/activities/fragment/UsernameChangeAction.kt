/*
 * Text-change callback that copies every edit straight into the fragment's usernameState with no
 * length check.
 */
package com.banking.bankinglibrary.activities.fragment

internal class UsernameChangeAction(
    private val fragment: LoginFragment,
) : (String) -> Unit {
    override fun invoke(
        it: String
    ) {
        fragment.usernameState.value = it
    }
}
