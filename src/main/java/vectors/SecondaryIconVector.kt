package vectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import icons.AppIcons

/**
 * Secondary action icon. The original art is not available, so every style gets the same placeholder:
 * a solid green circle inside the 24x24 dp viewport. Built once, then reused.
 */
object SecondaryIconVector {
    private val placeholder: ImageVector by lazy {
        placeholderIcon("SecondaryIconVector", Color(0xFF388E3C), round = true)
    }

    /** Returns the icon drawn in the given [style]. */
    fun get(style: AppIcons): ImageVector = placeholder
}
