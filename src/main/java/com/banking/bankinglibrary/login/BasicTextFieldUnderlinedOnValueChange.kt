/*
 * A value-change callback that ignores every string it receives.
 */
package com.banking.bankinglibrary.login

internal object BasicTextFieldUnderlinedOnValueChange : Function1<String, Unit> {
    override fun invoke(it: String) {}
}
