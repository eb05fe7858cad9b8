/*
 * Callback that asks the fragment to submit the login request.
 */
package com.banking.bankinglibrary.activities.fragment

internal class SubmitLoginAction(
    private val fragment: LoginFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onSubmitLoginRequested()
    }
}
