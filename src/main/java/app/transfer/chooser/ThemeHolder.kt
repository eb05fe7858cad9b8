package app.transfer.chooser

import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager

/**
 * Holds the light branding theme used by the scheduled transfer rows.
 */
object ThemeHolder {

    /**
     * Loaded once when the object is first used and fixed to the light theme, whatever the system
     * setting.
     */
    val theme: BrandingTheme = MUIBrandingManager.getTheme(MUIBrandingManager.PreferredTheme.LIGHT)
}
