/*
 * Asks the fragment to submit the login request, exactly as SubmitLoginAction does.
 */
package com.banking.bankinglibrary.activities.fragment

internal class SubmitFromPasswordAction(
    private val fragment: LoginFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onSubmitLoginRequested()
    }
}
