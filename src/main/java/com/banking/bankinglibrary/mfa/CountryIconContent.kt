package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.banking.bankinglibrary.utils.CountryUtils
import kotlin.jvm.internal.Lambda

/**
 * Content for the flag icon of one country row. It reads only the captured item, so the same
 * country always draws the same flag.
 */
internal class CountryIconContent(private val item: CountryUtils.Country) :
    Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.skipping) {
            // Keeps the output from the previous composition instead of redrawing the icon.
            composer.skipToGroupEnd()
        } else {
            // Start and end use the same check, so each started trace event is closed within this
            // call.
            if (isTraceInProgress()) {
                traceEventStart(
                    1151549878,
                    changed,
                    -1,
                    "com.banking.bankinglibrary.mfa.MFAConfirmAddOrEditOptionController.CountryCodeRow.<anonymous>.<anonymous>.<anonymous> (MFAConfirmAddOrEditOptionController.kt:352)"
                )
            }
            // The icon is always drawn at 24dp, whatever the flag painter's own size.
            val modifier = Modifier.size(24.dp)
            Icon(painterResource(item.flag, composer, 0), item.name, modifier, Color.g(), composer, 3512, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
