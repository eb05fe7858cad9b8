package vectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.AppIcons

/**
 * Secondary action icon. The original art is not available, so every style gets the same placeholder:
 * a solid green circle inside the 24x24 dp viewport. Built once, then reused.
 */
object SecondaryIconVector {
    private val placeholder: ImageVector by lazy {
        ImageVector.Builder(
            name = "SecondaryIconVector",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            path(fill = SolidColor(Color(0xFF388E3C))) {
                // Circle of radius 10 centred in the viewport, drawn as two half arcs.
                moveTo(2f, 12f)
                arcTo(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 22f, y1 = 12f)
                arcTo(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 2f, y1 = 12f)
                close()
            }
        }.build()
    }

    /** Returns the icon drawn in the given [style]. */
    fun get(style: AppIcons): ImageVector = placeholder
}
