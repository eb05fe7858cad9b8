/*
 * Fills a lazy list with one row per country. The row count is the list size, content types come
 * from CountryContentTypeAt over CountryItemContentType, and each row is drawn by a
 * CountryItemRenderer sharing the selection state, scope and sheet state.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.banking.bankinglibrary.utils.CountryUtils
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList

@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
internal class CountryListContent(
    private val list: ArrayList<CountryUtils.Country>,
    private val selectedCountryCode: MutableState<String>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // An empty list adds no rows, and a new renderer is built each time a row composes.
        val contentType = CountryItemContentType
        // With null keys, items are identified by position. Reordering the list therefore moves
        // state between rows.
        lazyListScope.items(
            list.size, null, CountryContentTypeAt(
                contentType, list
            ),
            { index -> CountryItemRenderer(list, selectedCountryCode, scope, sheetState)(this, index) }
        )
    }
}
