/*
 * Hides the login message and records in shared preferences that the user has interacted with it.
 */
package com.banking.bankinglibrary.activities.fragment

import com.banking.bankinglibrary.utils.SharedPrefs

internal class DismissMessageAction(
    private val fragment: LoginFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.showLoginMessageState.value = false
        SharedPrefs.putBoolean("isInteractedWithLoginMessage", true)
    }
}
