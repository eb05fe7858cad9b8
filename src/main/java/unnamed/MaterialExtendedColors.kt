package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Branding colors that the Material palette has no slot for; MUITheme provides them to its
 * content, read through MaterialTheme.materialExtendedColors.
 *
 * @property infoColor Background of informational surfaces such as banners.
 * @property infoTextColor Text shown on infoColor.
 * @property buttonColor Background of branded buttons.
 * @property buttonTextColor Text and icons shown on buttonColor.
 */
@Immutable
class MaterialExtendedColors(
    val infoColor: Color,
    val infoTextColor: Color,
    val buttonColor: Color,
    val buttonTextColor: Color,
)
