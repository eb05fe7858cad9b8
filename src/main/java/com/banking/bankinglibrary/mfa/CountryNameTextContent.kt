package com.banking.bankinglibrary.mfa

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.banking.bankinglibrary.utils.CountryUtils
import kotlin.jvm.internal.Lambda

/**
 * Content for the main text of a country row, showing the country's name.
 */
internal class CountryNameTextContent(private val item: CountryUtils.Country) :
    Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The masked value 2 marks the inputs as unchanged. Only then, and only when the composer
        // allows skipping, is the earlier output kept.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -334433199,
                    changed,
                    -1,
                    "com.banking.bankinglibrary.mfa.MFAConfirmAddOrEditOptionController.CountryCodeRow.<anonymous>.<anonymous>.<anonymous> (MFAConfirmAddOrEditOptionController.kt:349)"
                )
            }

            // Only the name is passed. The final mask 131070 sets bits 1 to 16, so every parameter
            // after the text takes its default.
            Text(
                item.name,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
