package iconvectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.IconSet

private var backIconCache: ImageVector? = null

/**
 * Back (navigate up) icon. The original art is not available, so this is a placeholder:
 * a solid red square inside the 24x24 dp viewport. Built once, then reused.
 */
val IconSet.backIcon: ImageVector
    get() = backIconCache ?: ImageVector.Builder(
        name = "BackIcon",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).apply {
        path(fill = SolidColor(Color(0xFFD32F2F))) {
            moveTo(2f, 2f)
            lineTo(22f, 2f)
            lineTo(22f, 22f)
            lineTo(2f, 22f)
            close()
        }
    }.build().also { backIconCache = it }
