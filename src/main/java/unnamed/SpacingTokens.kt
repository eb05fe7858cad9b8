package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object SpacingTokens {
    /**
     * Set once on first access to the object: 4, 8, 16, 20, 24 and 32 dp.
     */
    val extraSmall: Dp = 4.dp
    val small: Dp = 8.dp
    val medium: Dp = 16.dp
    val mediumLarge: Dp = 20.dp
    val large: Dp = 24.dp
    val extraLarge: Dp = 32.dp
}
