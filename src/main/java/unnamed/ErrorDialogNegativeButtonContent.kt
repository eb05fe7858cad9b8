package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Label content for the error dialog's negative button, built like the positive one apart from its
 * colour.
 */
class ErrorDialogNegativeButtonContent(
    private val negativeButtonText: String,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(buttonScope: RowScope, composer: Composer, changed: Int) {
        // Reuses the previous output when the flags match and skipping is allowed.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(905406615, changed, -1, "ErrorDialog.<anonymous>.<anonymous> (UIComponents.kt:290)")
            }
            val text = negativeButtonText
            val materialTheme = MaterialTheme
            val stable = MaterialTheme.b
            // Coloured with buttonBackground rather than buttonText, unlike the positive label.
            Text(
                text = text,
                modifier = null,
                color = getMaterialExtendedColors(materialTheme, composer, stable).buttonBackground,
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
