package com.banking.bankinglibrary.branding

import android.os.Parcel
import android.util.Base64
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.core.models.response.MUIBrandingResponseModel

/**
 * Holds the modern UI branding fetched from the server and hands out its light and dark themes.
 * The themes are also kept in the preferences, so a later process starts with the last branding
 * received; before any branding exists, the themes are the bundled defaults.
 */
object MUIBrandingManager {

    enum class PreferredTheme {
        LIGHT,
        DARK
    }

    private const val KEY_CACHED_THEMES = "MUI_BRANDING_THEMES"

    private var branding: MUIBranding? = null

    /**
     * Makes the model the current branding and stores its themes for later processes.
     */
    @JvmStatic
    @Synchronized
    fun updateBranding(model: MUIBrandingResponseModel) {
        branding = MUIBranding(model)
        val themes = model.themes
        if (themes == null) {
            SharedPrefs.remove(KEY_CACHED_THEMES)
            return
        }
        val parcel = Parcel.obtain()
        try {
            themes.writeToParcel(parcel, 0)
            SharedPrefs.putString(KEY_CACHED_THEMES, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP))
        } finally {
            parcel.recycle()
        }
    }

    /**
     * True when a branding received earlier is stored.
     */
    @JvmStatic
    fun isBrandingCached(): Boolean = SharedPrefs.contains(KEY_CACHED_THEMES)

    @JvmStatic
    fun getTheme(preferredTheme: PreferredTheme): BrandingTheme {
        val current = currentBranding()
        return if (preferredTheme == PreferredTheme.DARK) current.darkTheme else current.lightTheme
    }

    @JvmStatic
    fun getBrandingTheme(preferredTheme: PreferredTheme): BrandingTheme = getTheme(preferredTheme)

    @JvmStatic
    fun themeFor(preferredTheme: PreferredTheme): BrandingTheme = getTheme(preferredTheme)

    @JvmStatic
    fun createTheme(preferredTheme: PreferredTheme): BrandingTheme = getTheme(preferredTheme)

    @Synchronized
    private fun currentBranding(): MUIBranding {
        branding?.let { return it }
        val loaded = MUIBranding(readCachedModel())
        branding = loaded
        return loaded
    }

    private fun readCachedModel(): MUIBrandingResponseModel? {
        val encoded = SharedPrefs.getString(KEY_CACHED_THEMES) ?: return null
        val parcel = Parcel.obtain()
        return try {
            val bytes = Base64.decode(encoded, Base64.NO_WRAP)
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            val themes = MUIBrandingResponseModel.ColorSchemes.CREATOR.createFromParcel(parcel)
            MUIBrandingResponseModel(null, null, null, null, null, themes)
        } catch (e: RuntimeException) {
            // A stored value that no longer reads is dropped; the defaults apply until the next
            // branding arrives.
            SharedPrefs.remove(KEY_CACHED_THEMES)
            null
        } finally {
            parcel.recycle()
        }
    }
}
