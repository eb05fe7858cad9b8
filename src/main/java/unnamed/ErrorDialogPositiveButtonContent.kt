package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Label content for the error dialog's positive button, drawn with a theme colour and the theme's
 * button text style.
 */
class ErrorDialogPositiveButtonContent(
    private val positiveButtonText: String,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(buttonScope: RowScope) {
        // Uses the extended buttonTextColor, whereas the negative button label uses buttonColor.
        Text(
            text = positiveButtonText,
            color = MaterialTheme.materialExtendedColors.buttonTextColor,
            style = MaterialTheme.typography.button
        )
    }
}
