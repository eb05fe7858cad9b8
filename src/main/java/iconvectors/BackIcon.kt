package iconvectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import icons.IconSet
import vectors.placeholderIcon

private var backIconCache: ImageVector? = null

/**
 * Back (navigate up) icon. The original art is not available, so this is a placeholder:
 * a solid red square inside the 24x24 dp viewport. Built once, then reused.
 */
val IconSet.backIcon: ImageVector
    get() = backIconCache
        ?: placeholderIcon("BackIcon", Color(0xFFD32F2F), round = false).also { backIconCache = it }
