/*
 * Renders one row of the country picker: the item at the given index is cast to a country and
 * shown as a clickable list item with its flag, name and code. The selection state, coroutine
 * scope and bottom sheet state are passed unchanged to SelectCountryAction, which runs when the
 * row is tapped.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.banking.bankinglibrary.utils.CountryUtils
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
class CountryItemRenderer(
    private val items: List<*>,
    private val selectedCountryCode: MutableState<String>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    fun renderItem(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // items.get throws if the index is out of range, and the cast throws if the element is not
        // a CountryUtils.Country.
        val item = items.get(index) as CountryUtils.Country

        // A tap runs SelectCountryAction for this item. The flag fills the icon slot, the name
        // the main text and the code the trailing slot.
        ListItem(
            Modifier.clickable(
                onClick = SelectCountryAction(selectedCountryCode, item, scope, sheetState)
            ),
            icon = { CountryIconContent(item)() },
            trailing = { CountryCodeTextContent(item)() },
            text = { CountryNameTextContent(item)() }
        )
    }

    /**
     * Forwards to renderItem so an instance can serve directly as lazy item content.
     */
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        renderItem(lazyItemScope, index)
    }

}
