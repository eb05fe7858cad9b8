/*
 * Builds one fixed Greenlight theme from the app's light branding theme, which is read once when
 * the object is first used. The two branding colours are laid over the value copied from c_2.a(),
 * and getGreenlightTheme returns that same instance on every call.
 */
package greenlight

import androidx.compose.ui.graphics.Color
import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager
import cr.b_2
import cr.c_2
import cr.e_2

object GreenlightTheme {
    private var brandingManager: BrandingTheme = MUIBrandingManager.getBrandingTheme(MUIBrandingManager.PreferredTheme.LIGHT)

    /**
     * Both colours are ARGB ints, wrapped with Compose Color below.
     */
    private val primaryColor: Int = brandingManager.buttonTextColor
    private val secondaryColor: Int = brandingManager.buttonSecondaryColor

    private val greenlightConfig = b_2(
        c_2.a().copy(
            appointmentCardHeaderBackgroundColor = Color(secondaryColor),
            controlSelectedBackgroundColor = Color(primaryColor),
            utilityWarningBackgroundColor = Color(secondaryColor),
            screenBackgroundColor = Color(primaryColor),
            loadingCircularProgress = Color(secondaryColor),
            primaryButtonBackgroundColor = Color(secondaryColor)
        )
    )

    private val greenlightTheme: e_2 = e_2(
        greenlightConfig
    )

    fun getGreenlightTheme(): e_2 {
        return greenlightTheme
    }
}
