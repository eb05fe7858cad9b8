package unnamed

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object SizeTokens {
    /**
     * Evaluated once, when SizeTokens is first used: text sizes in sp.
     */
    val size4: TextUnit = 4.sp
    val size8: TextUnit = 8.sp
    val size12: TextUnit = 12.sp
    val size14: TextUnit = 14.sp
    val size16: TextUnit = 16.sp
    val size18: TextUnit = 18.sp
    val size20: TextUnit = 20.sp
    val size24: TextUnit = 24.sp
    val size32: TextUnit = 32.sp
    val size48: TextUnit = 48.sp
    val descriptionTextSize: TextUnit = size14
}
