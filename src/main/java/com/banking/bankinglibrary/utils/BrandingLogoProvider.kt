package com.banking.bankinglibrary.utils

import com.banking.bankinglibrary.R

/**
 * The branding logo texts shown on the login screen, one for the dark and one for the light theme,
 * read from the app's string resources at each call.
 */
object BrandingLogoProvider {

    class BrandingLogos(private val darkLogo: String, private val lightLogo: String) {
        fun getDarkLogo(): String = darkLogo

        fun getLightLogo(): String = lightLogo
    }

    fun getBrandingLogos(): BrandingLogos = BrandingLogos(
        Utils.getStringResource(R.string.branding_logo_dark) ?: "",
        Utils.getStringResource(R.string.branding_logo_light) ?: ""
    )
}
