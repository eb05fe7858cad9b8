package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed sizes used by the MFA screens for padding, spacing and icons.
 */
object Dimens {
    val xSmall: Dp = 4.dp
    val xxxLarge: Dp = 24.dp
    val xxxxxLarge: Dp = 32.dp
}
