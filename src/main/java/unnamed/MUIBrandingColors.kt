/*
 * Immutable holder of four Compose colours: info background and its text, button background and
 * its text.
 */
package unnamed

import androidx.compose.ui.graphics.Color

data class MUIBrandingColors(
    val infoBackground: Color,
    val textOnInfo: Color,
    val buttonBackground: Color,
    val buttonText: Color
)
