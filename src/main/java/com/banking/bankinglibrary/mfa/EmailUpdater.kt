/*
 * Text-change callback that writes each new email string into the shared mutable state.
 */
package com.banking.bankinglibrary.mfa

@Suppress("FileName")
internal class EmailUpdater(
    private val email: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        email.value = it
    }
}
