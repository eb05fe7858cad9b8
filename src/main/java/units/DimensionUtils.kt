package units

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Dimension helpers for the design tokens. */
object DimensionUtils {

    /** The given number of density-independent pixels as a [Dp]. */
    fun toDp(value: Float): Dp = value.dp
}
