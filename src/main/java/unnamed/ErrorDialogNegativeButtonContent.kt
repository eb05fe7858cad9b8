/*
 * Composable label for an error dialog's negative button that shows the given text in the theme's
 * button typography.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class ErrorDialogNegativeButtonContent(
    private val negativeButtonText: String,
) : @Composable (RowScope) -> Unit {
    /**
     * The RowScope receiver is unused; the label is a single Text.
     */
    @Composable
    override fun invoke(buttonScope: RowScope) {
        // Coloured with buttonColor rather than buttonTextColor, unlike the positive label.
        Text(
            text = negativeButtonText,
            color = MaterialTheme.materialExtendedColors.buttonColor,
            style = MaterialTheme.typography.button
        )
    }
}
