/*
 * Holds the light branding theme, fetched once when the object is first accessed.
 */
package com.banking.bankinglibrary.adapters

import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager

object ThemeProvider {
    val theme: BrandingTheme = MUIBrandingManager.getTheme(MUIBrandingManager.PreferredTheme.LIGHT)
}
