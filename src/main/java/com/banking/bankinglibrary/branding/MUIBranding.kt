package com.banking.bankinglibrary.branding

import com.banking.core.models.response.MUIBrandingResponseModel

class MUIBranding(
    private val brandingModel: MUIBrandingResponseModel?
) {
    // Falls back to the dark theme when no light theme is given
    val lightTheme: BrandingTheme by lazy {
        when {
            // Ruling out a null model here lets later branches read brandingModel without a safe
            // call.
            brandingModel?.themes == null ->
                BrandingTheme(null)
            brandingModel.themes?.light != null ->
                BrandingTheme(brandingModel.themes?.light)
            brandingModel.themes?.dark != null ->
                BrandingTheme(brandingModel.themes?.dark)
            else ->
                BrandingTheme(null)
        }
    }

    // Falls back to the light theme when no dark theme is given
    val darkTheme: BrandingTheme by lazy {
        when {
            brandingModel?.themes == null ->
                BrandingTheme(null)
            brandingModel.themes?.dark != null ->
                BrandingTheme(brandingModel.themes?.dark)
            brandingModel.themes?.light != null ->
                BrandingTheme(brandingModel.themes?.light)
            else ->
                BrandingTheme(null)
        }
    }
}
