/*
 * A value-change callback that ignores every string passed to it.
 */
package com.banking.bankinglibrary.login

internal object PasswordTextFieldOnValueChangeNoOp : Function1<String, Unit> {
    override fun invoke(it: String) {}
}
