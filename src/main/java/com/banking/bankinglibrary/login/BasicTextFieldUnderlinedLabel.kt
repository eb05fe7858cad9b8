package com.banking.bankinglibrary.login

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import e1.v_2

/**
 * Draws labelText in labelTextColor, shifted 16 dp left and 16 dp up from its normal position.
 */
internal class BasicTextFieldUnderlinedLabel(private val labelTextColor: Long, private val labelText: String) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-98660664, changed, -1, "com.banking.bankinglibrary.login.BasicTextFieldUnderlined.<anonymous>.<anonymous> (LoginUiComponents.kt:359)")
            }

            // Only color, font size, font weight and line height are set; the mask marks the rest as defaults
            val style =
                TextStyle(
                    labelTextColor,
                    v_2.e(12),
                    FontWeight.Companion.e(),
                    null,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0,
                    0,
                    v_2.e(12),
                    null,
                    null,
                    null,
                    0,
                    0,
                    null,
                    16646136,
                    null
                )

            // The zero start padding adds no space, so only the offset moves the label.
            val modifier =
                Modifier.offset((-16).dp, (-16).dp).padding(start = 0.dp)

            // labelTextColor is passed both here and inside style. Change both together, or the
            // label may show a different color than expected.
            TextKt.Text(
                labelText,
                modifier,
                labelTextColor,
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
                style,
                composer,
                0x30,
                0,
                65528
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

    }

}
