// Stand-in for the color set of the Greenlight SDK's theme (not served), which the app's code uses under
// the shrunk name cr.c_2: the defaults from c_2.a() with some colors replaced through copy(...). The SDK's
// own default colors are not known; a() takes them from Material 3's light color scheme (served).
package cr

import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

data class c_2(
    val appointmentCardHeaderBackgroundColor: Color,
    val controlSelectedBackgroundColor: Color,
    val utilityWarningBackgroundColor: Color,
    val screenBackgroundColor: Color,
    val loadingCircularProgress: Color,
    val primaryButtonBackgroundColor: Color,
) {
    companion object {
        /** The default light colors. */
        fun a(): c_2 {
            val scheme = lightColorScheme()
            return c_2(
                appointmentCardHeaderBackgroundColor = scheme.primaryContainer,
                controlSelectedBackgroundColor = scheme.primary,
                utilityWarningBackgroundColor = scheme.errorContainer,
                screenBackgroundColor = scheme.background,
                loadingCircularProgress = scheme.primary,
                primaryButtonBackgroundColor = scheme.primary,
            )
        }
    }
}
