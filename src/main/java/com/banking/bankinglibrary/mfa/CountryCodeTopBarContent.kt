/*
 * Composable row content for the country-code sheet's top bar, holding a single close button.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

@Suppress("FileName")
@OptIn(ExperimentalMaterialApi::class)
internal class CountryCodeTopBarContent(
    private val scope: CoroutineScope,
    private val sheetState: androidx.compose.material.ModalBottomSheetState
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The click handler is a HideCountryCodeSheet built from this same scope and sheet state,
        // so tapping the icon launches the sheet hide; the icon has no content description.
        IconButton(
            onClick = HideCountryCodeSheet(scope, sheetState),
            content = { Icon(Icons.Filled.Close, contentDescription = null) }
        )
    }
}
