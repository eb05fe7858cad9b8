/*
 * Per-item click callback for the country list: it records the chosen country's code in shared
 * state, then closes the sheet.
 */
package com.banking.bankinglibrary.mfa

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("FileName")
@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
internal class SelectCountryAction(
    private val selectedCountryCode: androidx.compose.runtime.MutableState<String>,
    private val item: com.banking.bankinglibrary.utils.CountryUtils.Country,
    private val scope: CoroutineScope,
    private val sheetState: androidx.compose.material.ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // The code is stored, with its "+", before the sheet call is launched.
        selectedCountryCode.value = item.code
        // hide() suspends, so it runs in the coroutine scope while invoke returns right away.
        scope.launch { sheetState.hide() }
    }
}
