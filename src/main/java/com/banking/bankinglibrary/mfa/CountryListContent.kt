package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.banking.bankinglibrary.utils.CountryUtils
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

/**
 * Builds one lazy item per country. The same list supplies the count, the content types and the
 * rows, so all three agree on indices.
 */
internal class CountryListContent(
    private val list: ArrayList<CountryUtils.Country>,
    private val selectedCountryCode: MutableState<String>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope) {
        val contentType = CountryItemContentType
        // With null keys, items are identified by position. Reordering the list therefore moves
        // state between rows. Key -632812321 matches CountryItemRenderer's trace id.
        lazyListScope.items(
            list.size, null, CountryContentTypeAt(
                contentType, list
            ),
            composableLambdaInstance(
                -632812321,
                true,
                CountryItemRenderer(
                    list,
                    selectedCountryCode,
                    scope,
                    sheetState
                )
            ) as Function4<LazyItemScope, Int, Composer, Int, Unit>
        )
    }
}
