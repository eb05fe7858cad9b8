/*
 * Selection callback that writes the chosen option label into the shared mutable state.
 */
package com.banking.bankinglibrary.mfa

@Suppress("FileName")
internal class SelectedOptionUpdater(
    private val selectedOption: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        selectedOption.value = it
    }
}
