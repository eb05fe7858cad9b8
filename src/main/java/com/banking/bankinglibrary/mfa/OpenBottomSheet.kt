/*
 * Callback that opens the modal bottom sheet by launching the suspending show() in the given
 * scope, so invoke returns before the sheet finishes opening.
 */
package com.banking.bankinglibrary.mfa

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("FileName")
@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
internal class OpenBottomSheet(
    private val scope: CoroutineScope,
    private val bottomSheetState: androidx.compose.material.ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch { bottomSheetState.show() }
    }
}
