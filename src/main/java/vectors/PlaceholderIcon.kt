package vectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * A placeholder for icon art that is not available: one solid shape in [color] inside a 24x24 dp
 * viewport, a circle of radius 10 when [round], else a 20x20 square, both centred.
 */
internal fun placeholderIcon(name: String, color: Color, round: Boolean): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).apply {
        path(fill = SolidColor(color)) {
            if (round) {
                // Drawn as two half arcs.
                moveTo(2f, 12f)
                arcTo(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 22f, y1 = 12f)
                arcTo(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 2f, y1 = 12f)
            } else {
                moveTo(2f, 2f)
                lineTo(22f, 2f)
                lineTo(22f, 22f)
                lineTo(2f, 22f)
            }
            close()
        }
    }.build()
