/*
 * Click callback that asks the fragment to open its choose-user sheet.
 */
package com.banking.bankinglibrary.activities.fragment

internal class OpenChooseUserAction(
    private val fragment: LoginFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.openChooseUserSheet()
    }
}
