package vectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import icons.AppIcons

/**
 * Switch-user icon. The original art is not available, so every style gets the same placeholder:
 * a solid orange circle inside the 24x24 dp viewport. Built once, then reused.
 */
object SwitchUserIconVector {
    private val placeholder: ImageVector by lazy {
        placeholderIcon("SwitchUserIconVector", Color(0xFFF57C00), round = true)
    }

    /** Returns the icon drawn in the given [style]. */
    fun get(style: AppIcons): ImageVector = placeholder
}
