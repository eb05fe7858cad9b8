/*
 * Callback that stores the boolean it receives in the fragment's saveUserIdState, not in
 * rememberMeState.
 */
package com.banking.bankinglibrary.activities.fragment

internal class RememberMeChangeAction(
    private val fragment: LoginFragment,
) : (Boolean) -> Unit {
    override fun invoke(
        remembered: Boolean
    ) {
        fragment.saveUserIdState.value = remembered
    }
}
