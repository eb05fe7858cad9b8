package com.banking.bankinglibrary.utils

import android.graphics.Typeface
import android.widget.ImageView
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager

/**
 * The brand's colors, corner radii and typefaces as the screens apply them. Header, button and
 * primary colors come from the institution's classic branding (BrandingColors); text, divider and
 * border colors, corner radii and fonts come from the modern UI light theme.
 */
object BrandingStyles {

    private const val REGULAR_WEIGHT = 400
    private const val BOLD_WEIGHT = 700

    private val theme: BrandingTheme
        get() = MUIBrandingManager.getTheme(MUIBrandingManager.PreferredTheme.LIGHT)

    /** The brand's primary color, used for the status bar and toolbar. */
    fun getPrimaryColor(): Int = BrandingColors.getPrimaryColor()

    /** The text color on the primary color. */
    fun getTextColor(): Int = BrandingColors.getPrimaryTextColor()

    fun getThemeColor(): Int = BrandingColors.getPrimaryColor()

    /** The main text color on the screens' background. */
    fun getPrimaryTextColor(): Int = theme.textColors.primary

    fun getSecondaryTextColor(): Int = theme.textColors.secondary

    /** A screen's heading text: the main text color. */
    fun getHeaderTextColor(): Int = getPrimaryTextColor()

    /** A disclaimer under a setting: the secondary text color. */
    fun getDisclaimerTextColor(): Int = getSecondaryTextColor()

    fun getBrandTextColor(): Int = theme.textColors.primary

    fun getBrandSubtextColor(): Int = theme.textColors.secondary

    val brandHeaderColor: Int
        @JvmName("brandHeaderColorValue") get() = getBrandHeaderColor()

    /** The action bar (header) color. */
    fun getBrandHeaderColor(): Int = BrandingColors.getActionBarColor()

    val brandIconColor: Int
        @JvmName("brandIconColorValue") get() = getBrandIconColor()

    fun getBrandIconColor(): Int = BrandingColors.getPrimaryColor()

    val brandButtonColor: Int
        @JvmName("brandButtonColorValue") get() = getBrandButtonColor()

    fun getBrandButtonColor(): Int = BrandingColors.getButtonColor()

    fun getBrandLinkColor(): Int = BrandingColors.getSecondaryColor()

    fun getBrandAccentColor(): Int = BrandingColors.getSecondaryColor()

    fun getAccentColor(): Int = getBrandAccentColor()

    val brandDividerColor: Int
        @JvmName("brandDividerColorValue") get() = getBrandDividerColor()

    fun getBrandDividerColor(): Int = theme.otherColors.divider

    fun getBrandBorderColor(): Int = theme.otherColors.border

    /** True when the theme gives its boxes (cards) rounded corners. */
    fun isRoundedCornersEnabled(): Boolean = theme.boxCornerRadius > 0

    /** The corner radius of boxes and cards in pixels; 0 without rounded corners. */
    fun getCornerRadius(): Float = if (isRoundedCornersEnabled()) theme.boxCornerRadius.toFloat() else 0f

    fun getCardCornerRadius(): Float = getCornerRadius()

    fun getButtonCornerRadius(): Float = theme.buttonCornerRadius.toFloat()

    /** True when the theme gives its boxes (cards) a shadow. */
    fun isCardElevationEnabled(): Boolean = theme.hasBoxShadow

    /** The body font at regular weight. */
    fun getDefaultTypeface(): Typeface = theme.bodyFont.typefaceForWeight(REGULAR_WEIGHT)

    fun getTypeface(): Typeface = getDefaultTypeface()

    fun getBrandTypeface(): Typeface = getDefaultTypeface()

    fun getTypefaceForWeight(): Typeface = getDefaultTypeface()

    /** The body font at bold weight. */
    fun getBoldTypeface(): Typeface = theme.bodyFont.typefaceForWeight(BOLD_WEIGHT)

    fun boldTypeface(): Typeface = getBoldTypeface()

    /** Tints the icon with the brand's icon color. */
    fun tintIcon(icon: ImageView?) {
        icon?.setColorFilter(getBrandIconColor())
    }
}
