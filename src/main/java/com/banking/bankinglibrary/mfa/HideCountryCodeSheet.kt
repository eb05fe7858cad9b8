/*
 * Callback that closes the modal bottom sheet; since hide() suspends, it is launched in the given
 * scope and invoke returns at once.
 */
package com.banking.bankinglibrary.mfa

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("FileName")
@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
internal class HideCountryCodeSheet(
    private val scope: CoroutineScope,
    private val sheetState: androidx.compose.material.ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch { sheetState.hide() }
    }
}
