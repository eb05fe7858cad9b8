/*
 * A zero-argument callback that does nothing and returns Unit when invoked.
 */
package com.banking.bankinglibrary.login

internal object LoginPageActionButtonRowNoOp2 : Function0<Unit> {
    override fun invoke() {}
}
