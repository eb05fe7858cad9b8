/*
 * Click callback that forwards to the fragment's onHomeNavigation.
 */
package com.banking.bankinglibrary.activities.fragment

internal class BackNavigationAction(
    private val fragment: LoginFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onHomeNavigation()
    }
}
