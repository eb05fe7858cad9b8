/*
 * Text-change callback that stores each new phone number string in the shared mutable state.
 */
package com.banking.bankinglibrary.mfa

@Suppress("FileName")
internal class PhoneNumberUpdater(
    private val phoneNumber: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        phoneNumber.value = it
    }
}
