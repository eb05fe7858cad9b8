package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ListItem
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.banking.bankinglibrary.utils.CountryUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Lambda

/**
 * Draws one lazy-list row per index. Every entry in items must be a CountryUtils.Country, because
 * each one is cast.
 */
class CountryItemRenderer(
    private val items: List<*>,
    private val selectedCountryCode: MutableState<String>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {

    fun renderItem(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Mark which arguments changed since the last composition
        var dirty: Int = if ((changed and 0xe) == 0) {
            // The composer is asked only when the caller left the scope bits unset. 4 means
            // changed and 2 means unchanged.
            changed or (if (composer.changed(lazyItemScope)) 4 else 2)
        } else {
            changed
        }
        // The index gets the same treatment in bits 0x70. 32 means changed and 16 means unchanged.
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // 146 is 2 + 16 + 128, so every checked slot reads as unchanged. Only then may the row be
        // skipped.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
                )
            }

            // This cast throws if items holds anything other than a Country.
            val item = items.get(index) as CountryUtils.Country

            // This group must be closed by the endReplaceableGroup below, which runs on every path
            // through this branch.
            composer.startReplaceableGroup(-1266763740)
            // A tap runs CountryClickAction for this item. The name fills the main text and the
            // code fills the trailing slot. Each composableLambda key equals its content's trace
            // id.
            ListItem(
                Modifier.clickable(
                    onClick = CountryClickAction(selectedCountryCode, item, scope, sheetState)
                ),
                composableLambda(
                    composer,
                    1151549878,
                    true,
                    CountryIconContent(item)
                ) as Function2<Composer, Int, Unit>,
                null,
                false,
                null,
                composableLambda(
                    composer,
                    -1755223502,
                    true,
                    CountryCodeTextContent(item)
                ) as Function2<Composer, Int, Unit>,
                composableLambda(
                    composer, -334433199, true, CountryNameTextContent(item)
                ) as Function2<Composer, Int, Unit>,
                composer,
                1769520,
                28
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        renderItem(lazyItemScope, index, composer, changed)
    }

}
