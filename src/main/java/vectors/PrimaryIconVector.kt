package vectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.AppIcons

/**
 * Primary action icon. The original art is not available, so every style gets the same placeholder:
 * a solid blue square inside the 24x24 dp viewport. Built once, then reused.
 */
object PrimaryIconVector {
    private val placeholder: ImageVector by lazy {
        ImageVector.Builder(
            name = "PrimaryIconVector",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            path(fill = SolidColor(Color(0xFF1976D2))) {
                moveTo(2f, 2f)
                lineTo(22f, 2f)
                lineTo(22f, 22f)
                lineTo(2f, 22f)
                close()
            }
        }.build()
    }

    /** Returns the icon drawn in the given [style]. */
    fun get(style: AppIcons): ImageVector = placeholder
}
