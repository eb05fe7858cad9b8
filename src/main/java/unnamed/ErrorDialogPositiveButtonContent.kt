package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Label content for the error dialog's positive button, drawn with a theme colour and the theme's
 * text style.
 */
class ErrorDialogPositiveButtonContent(
    private val positiveButtonText: String,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(buttonScope: RowScope, composer: Composer, changed: Int) {
        // Keeps the earlier output when the changed flags match and the composer permits skipping.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Start and end calls are both guarded by isTraceInProgress, so they run only while
            // tracing.
            if (isTraceInProgress()) {
                traceEventStart(-938336198, changed, -1, "ErrorDialog.<anonymous>.<anonymous> (UIComponents.kt:278)")
            }
            val text = positiveButtonText
            val materialTheme = MaterialTheme
            val stable = MaterialTheme.b
            // Uses the extended buttonText colour, whereas the negative button label uses
            // buttonBackground.
            Text(
                text = text,
                modifier = null,
                color = getMaterialExtendedColors(materialTheme, composer, stable).buttonText,
                fontSize = 0L,
                fontStyle = null,
                fontWeight = null,
                fontFamily = null,
                letterSpacing = 0L,
                textDecoration = null,
                textAlign = null,
                lineHeight = 0L,
                overflow = 0,
                softWrap = false,
                maxLines = 0,
                minLines = 0,
                onTextLayout = null,
                style = materialTheme.c(composer, stable).c(),
                composer = composer,
                changed = 0,
                mask0 = 0,
                mask1 = 65530
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
