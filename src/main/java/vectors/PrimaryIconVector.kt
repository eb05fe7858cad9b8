package vectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import icons.AppIcons

/**
 * Primary action icon. The original art is not available, so every style gets the same placeholder:
 * a solid blue square inside the 24x24 dp viewport. Built once, then reused.
 */
object PrimaryIconVector {
    private val placeholder: ImageVector by lazy {
        placeholderIcon("PrimaryIconVector", Color(0xFF1976D2), round = false)
    }

    /** Returns the icon drawn in the given [style]. */
    fun get(style: AppIcons): ImageVector = placeholder
}
