/*
 * Builds a resolved set of colours, corner radii, fonts and text sizes from a parsed branding
 * theme model. Anything the model leaves out, or gives in a form the parsers cannot read, falls
 * back to the library's colour and integer resources. Each property is computed once, at
 * construction, by passing a model field and a resource default through a merge or resolve helper,
 * and every colour string goes through parseColor, which accepts hex or rgba() text. The palettes
 * come first because the button, error and icon state lists and the init block read their main,
 * contrastText and action colours. Font names map to bundled asset files, and the typography table
 * combines the heading font with size keys looked up in the model's font size map.
 */
package com.banking.bankinglibrary.branding

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.MUIBrandingResponseModel.ColorSchemes.Theme
import com.banking.core.models.response.MUIBrandingResponseModel.ColorSchemes.Theme.Palette.ActionColorSet
import com.banking.core.models.response.MUIBrandingResponseModel.ColorSchemes.Theme.Palette.BackgroundColorSet
import com.banking.core.models.response.MUIBrandingResponseModel.ColorSchemes.Theme.Palette.ColorSet
import com.banking.core.models.response.MUIBrandingResponseModel.ColorSchemes.Theme.Palette.LogoColorSet
import com.banking.core.models.response.MUIBrandingResponseModel.ColorSchemes.Theme.Palette.OtherColorSet
import com.banking.core.models.response.MUIBrandingResponseModel.ColorSchemes.Theme.Palette.TextColorSet
import com.banking.core.models.response.MUIBrandingResponseModel.ColorSchemes.Theme.Components.TextComponent
import kotlin.math.ceil

/**
 * The model may be null, and so may any nested part of it; every lookup is a safe-call chain, so a
 * missing field yields the resource default instead of an exception.
 */
class BrandingTheme(themeModel: Theme?) {

    // MARK: - Public properties

    val primaryKey = "primary"
    /**
     * These two strings are the only keys recognised where the model names a palette instead of
     * giving a colour; the button and icon checks compare them ignoring case, the navigation ones
     * exactly.
     */
    val secondaryKey = "secondary"

    /**
     * Kotlin runs property initializers in declaration order, and the state lists and init block
     * below read primaryColors, secondaryColors, errorColors and actionColors, so those must stay
     * declared above their readers or they would be read before being set.
     */
    val primaryColors: ColorPalette = run {
        val parsed = themeModel?.colors?.primary
        // Each of the eight slots is taken from the model when it parses and from the matching
        // resource colour otherwise, so a model that sets only main keeps the resource dark, light
        // and subtle shades.
        mergeColorSet(parsed, ColorPalette(
            Utils.getColorById(R.color.mui_default_primary_main),
            Utils.getColorById(R.color.mui_default_primary_dark),
            Utils.getColorById(R.color.mui_default_primary_contrastText),
            Utils.getColorById(R.color.mui_default_primary_light),
            Utils.getColorById(R.color.mui_default_primary_subtle),
            Utils.getColorById(R.color.mui_default_primary_subtleContrast),
            Utils.getColorById(R.color.mui_default_primary_subtleHovered),
            Utils.getColorById(R.color.mui_default_primary_subtleHover)
        ))
    }

    val infoColors: ColorPalette = run {
        val parsed = themeModel?.colors?.info
        mergeColorSet(parsed, ColorPalette(
            Utils.getColorById(R.color.mui_default_info_main),
            Utils.getColorById(R.color.mui_default_info_dark),
            Utils.getColorById(R.color.mui_default_info_contrastText),
            Utils.getColorById(R.color.mui_default_info_light),
            Utils.getColorById(R.color.mui_default_info_subtle),
            Utils.getColorById(R.color.mui_default_info_subtleContrast),
            Utils.getColorById(R.color.mui_default_info_subtleHovered),
            Utils.getColorById(R.color.mui_default_info_subtleHover)
        ))
    }

    val warningColors: ColorPalette = run {
        val parsed = themeModel?.colors?.warning
        mergeColorSet(parsed, ColorPalette(
            Utils.getColorById(R.color.mui_default_warning_main),
            Utils.getColorById(R.color.mui_default_warning_dark),
            Utils.getColorById(R.color.mui_default_warning_contrastText),
            Utils.getColorById(R.color.mui_default_warning_light),
            Utils.getColorById(R.color.mui_default_warning_subtle),
            Utils.getColorById(R.color.mui_default_warning_subtleContrast),
            Utils.getColorById(R.color.mui_default_warning_subtleHovered),
            Utils.getColorById(R.color.mui_default_warning_subtleHover)
        ))
    }

    /**
     * errorColorStateList, further down, reads errorColors.main, so this must be set before it.
     */
    val errorColors: ColorPalette = run {
        val parsed = themeModel?.colors?.error
        mergeColorSet(parsed, ColorPalette(
            Utils.getColorById(R.color.mui_default_error_main),
            Utils.getColorById(R.color.mui_default_error_dark),
            Utils.getColorById(R.color.mui_default_error_contrastText),
            Utils.getColorById(R.color.mui_default_error_light),
            Utils.getColorById(R.color.mui_default_error_subtle),
            Utils.getColorById(R.color.mui_default_error_subtleContrast),
            Utils.getColorById(R.color.mui_default_error_subtleHovered),
            Utils.getColorById(R.color.mui_default_error_subtleHover)
        ))
    }

    val successColors: ColorPalette = run {
        val parsed = themeModel?.colors?.success
        mergeColorSet(parsed, ColorPalette(
            Utils.getColorById(R.color.mui_default_success_main),
            Utils.getColorById(R.color.mui_default_success_dark),
            Utils.getColorById(R.color.mui_default_success_contrastText),
            Utils.getColorById(R.color.mui_default_success_light),
            Utils.getColorById(R.color.mui_default_success_subtle),
            Utils.getColorById(R.color.mui_default_success_subtleContrast),
            Utils.getColorById(R.color.mui_default_success_subtleHovered),
            Utils.getColorById(R.color.mui_default_success_subtleHover)
        ))
    }

    /**
     * This is the palette used for buttons and icons whenever the model's key is anything other
     * than "primary", null included.
     */
    val secondaryColors: ColorPalette = run {
        val parsed = themeModel?.colors?.secondary
        mergeColorSet(parsed, ColorPalette(
            Utils.getColorById(R.color.mui_default_secondary_main),
            Utils.getColorById(R.color.mui_default_secondary_dark),
            Utils.getColorById(R.color.mui_default_secondary_contrastText),
            Utils.getColorById(R.color.mui_default_secondary_light),
            Utils.getColorById(R.color.mui_default_secondary_subtle),
            Utils.getColorById(R.color.mui_default_secondary_subtleContrast),
            Utils.getColorById(R.color.mui_default_secondary_subtleHovered),
            Utils.getColorById(R.color.mui_default_secondary_subtleHover)
        ))
    }

    /**
     * The text palette reuses the three-slot ButtonColors type, holding the primary, disabled and
     * secondary text colours.
     */
    val textColors: ButtonColors = run {
        val parsed = themeModel?.colors?.text
        mergeTextColors(parsed, ButtonColors(
            Utils.getColorById(R.color.mui_default_text_primary),
            Utils.getColorById(R.color.mui_default_text_disabled),
            Utils.getColorById(R.color.mui_default_text_secondary)
        ))
    }

    val otherColors: DividerBorder = run {
        val parsed = themeModel?.colors?.other
        mergeOtherColors(parsed, DividerBorder(
            Utils.getColorById(R.color.mui_default_other_divider),
            Utils.getColorById(R.color.mui_default_other_border)
        ))
    }

    /**
     * The selected and disabled slots become the pressed and disabled states of the button and
     * error state lists, and active is the unchecked icon colour.
     */
    val actionColors: ActionColors = run {
        val parsed = themeModel?.colors?.action
        mergeActionColors(parsed, ActionColors(
            Utils.getColorById(R.color.mui_default_action_active),
            Utils.getColorById(R.color.mui_default_action_hover),
            Utils.getColorById(R.color.mui_default_action_selected),
            Utils.getColorById(R.color.mui_default_action_disabled),
            Utils.getColorById(R.color.mui_default_action_disabledBackground),
            Utils.getColorById(R.color.mui_default_action_focus)
        ))
    }

    /**
     * The model's background field named default lands in the pair's ink slot, while paper maps
     * straight across.
     */
    val backgroundColors: ColorPair = run {
        val parsed = themeModel?.colors?.background
        mergeBackgroundColors(parsed, ColorPair(
            Utils.getColorById(R.color.mui_default_background_paper),
            Utils.getColorById(R.color.mui_default_background_default)
        ))
    }

    val logoColors: SubduedColor = run {
        val parsed = themeModel?.colors?.logo
        mergeLogoColors(parsed, SubduedColor(
            Utils.getColorById(R.color.mui_default_logo_subdued)
        ))
    }

    /**
     * The model gives the button background as a palette key, not a colour: "primary" in any case
     * selects the primary main colour, and anything else, null included, the secondary one.
     */
    val buttonColorStateList: ColorStateList = run {
        val buttonBgKey = themeModel?.components?.Button?.baseStyle?.backgroundColor
        createButtonColorStateList(buttonBgKey)
    }

    /** The button colours, as a button's background tint. */
    val buttonTintList: ColorStateList get() = buttonColorStateList

    /** The same button colours, under the name the transfer form's button reads. */
    val backgroundTintList: ColorStateList get() = buttonColorStateList

    /** The text colour and the body font, as the transfer form's button reads them. */
    val textColor: Int get() = textColors.textColor

    val fontFamily: TypefaceProvider get() = bodyFont

    /**
     * Uses the error main colour for the normal state and the same action colours for pressed and
     * disabled as the button list.
     */
    val errorColorStateList: ColorStateList = createErrorColorStateList()

    /**
     * buttonSecondaryColor, buttonColor and buttonTextColor have no initializer; the init block
     * assigns all three, and buttonSecondaryColor always ends equal to buttonColor.
     */
    var buttonSecondaryColor: Int

    /**
     * The model's radius, or the resource default when it is null, is converted to pixels by
     * scaleRadius.
     */
    val buttonCornerRadius: Int = run {
        val raw = themeModel?.components?.Button?.baseStyle?.borderRadius
        scaleRadius(raw, Utils.getIntegerResource(R.integer.mui_default_button_border_radius))
    }

    /**
     * Boxes fall back to the same button radius resource when the model sets none.
     */
    val boxCornerRadius: Int = run {
        val raw = themeModel?.components?.Box?.baseStyle?.borderRadius
        scaleRadius(raw, Utils.getIntegerResource(R.integer.mui_default_button_border_radius))
    }

    /**
     * Only presence counts: any non-null boxShadow value, whatever it holds, turns this on.
     */
    val hasBoxShadow: Boolean = themeModel?.components?.Box?.baseStyle?.boxShadow != null

    var buttonColor: Int
    var buttonTextColor: Int

    /**
     * The key is matched exactly against "primary" and "secondary", so "Primary" or null falls
     * back to the primary main colour.
     */
    val navIconColor: Int = run {
        val colorStr = themeModel?.components?.NavIcons?.baseStyle?.color
        resolveNavIconColor(colorStr)
    }

    /**
     * True when the key is anything but exactly "primary" or "secondary", null included, which is
     * the same case in which navIconColor used its fallback.
     */
    val navIconSecondary: Boolean = run {
        val colorStr = themeModel?.components?.NavIcons?.baseStyle?.color
        resolveNavIconSecondary(colorStr)
    }

    /**
     * The navigation background reuses the icon key-to-colour mapping, so an unknown key here also
     * gives the primary main colour.
     */
    val navBackgroundColor: Int = run {
        val colorStr = themeModel?.components?.Navigation?.baseStyle?.backgroundColor
        resolveNavIconColor(colorStr)
    }

    /**
     * Pairs with navBackgroundColor: the same key picks the contrastText of the palette whose main
     * became the background.
     */
    val navContrastColor: Int = run {
        val colorStr = themeModel?.components?.Navigation?.baseStyle?.backgroundColor
        resolveNavContrastColor(colorStr)
    }

    /**
     * Both fonts must be set before typography, whose initializer reads headingFont.
     */
    val bodyFont: TypefaceProvider = parseFontFamily(themeModel?.fonts?.body)
    val headingFont: TypefaceProvider = parseFontFamily(themeModel?.fonts?.heading)

    val typography: Typography = buildTypography(
        component = themeModel?.components?.Text,
        fontSizeMap = themeModel?.fontSizes,
        headingFont = headingFont
    )

    /**
     * The icon key is compared ignoring case, like the button key, and anything other than
     * "primary" selects the secondary palette.
     */
    val iconColorStateList: ColorStateList = createIconColorStateList(
        themeModel?.components?.Icon?.baseStyle?.color
    )

    init {
        // Uses the same case-insensitive test as createButtonColorStateList, so the solid button
        // colours agree with the tint list built from the same key.
        if (primaryKey.equals(themeModel?.components?.Button?.baseStyle?.backgroundColor, ignoreCase = true)) {
            buttonTextColor = primaryColors.contrastText
            buttonColor = primaryColors.main
            buttonSecondaryColor = primaryColors.main
        } else {
            buttonTextColor = secondaryColors.contrastText
            buttonColor = secondaryColors.main
            buttonSecondaryColor = secondaryColors.main
        }
    }

    // MARK: - Helpers

    fun mergeColorSet(from: ColorSet?, default: ColorPalette): ColorPalette {
        // Each slot is parsed on its own, so one malformed value only loses that slot to the
        // default.
        return ColorPalette(
            main = parseColor(from?.main, default.main),
            dark = parseColor(from?.dark, default.dark),
            contrastText = parseColor(from?.contrastText, default.contrastText),
            light = parseColor(from?.light, default.light),
            subtle = parseColor(from?.subtle, default.subtle),
            subtleContrast = parseColor(from?.subtleContrast, default.subtleContrast),
            subtleHovered = parseColor(from?.subtleHovered, default.subtleHovered),
            subtleHover = parseColor(from?.subtleHover, default.subtleHover)
        )
    }

    fun mergeActionColors(from: ActionColorSet?, default: ActionColors): ActionColors {
        return ActionColors(
            active = parseColor(from?.active, default.active),
            hover = parseColor(from?.hover, default.hover),
            selected = parseColor(from?.selected, default.selected),
            disabled = parseColor(from?.disabled, default.disabled),
            disabledBackground = parseColor(from?.disabledBackground, default.disabledBackground),
            focus = parseColor(from?.focus, default.focus)
        )
    }

    fun mergeBackgroundColors(from: BackgroundColorSet?, default: ColorPair): ColorPair {
        // The model's field named default is read with backticks and stored as ink.
        return ColorPair(
            paper = parseColor(from?.paper, default.paper),
            ink = parseColor(from?.`default`, default.ink)
        )
    }

    fun mergeLogoColors(from: LogoColorSet?, default: SubduedColor): SubduedColor {
        return SubduedColor(subdued = parseColor(from?.subdued, default.subdued))
    }

    fun mergeTextColors(from: TextColorSet?, default: ButtonColors): ButtonColors {
        return ButtonColors(
            primary = parseColor(from?.primary, default.primary),
            disabled = parseColor(from?.disabled, default.disabled),
            secondary = parseColor(from?.secondary, default.secondary)
        )
    }

    fun mergeOtherColors(from: OtherColorSet?, default: DividerBorder): DividerBorder {
        return DividerBorder(
            divider = parseColor(from?.divider, default.divider),
            border = parseColor(from?.border, default.border)
        )
    }

    fun createButtonColorStateList(backgroundColorKey: String?): ColorStateList {
        return if (primaryKey.equals(backgroundColorKey, ignoreCase = true)) {
            // The normal state takes the chosen palette's main colour; pressed and disabled come
            // from actionColors whichever palette is chosen.
            createColorStateList(primaryColors.main, actionColors.selected, actionColors.disabled)
        } else {
            createColorStateList(secondaryColors.main, actionColors.selected, actionColors.disabled)
        }
    }

    fun createColorStateList(normalColor: Int, selectedColor: Int, disabledColor: Int): ColorStateList {
        // ColorStateList returns the colour of the first row whose state set matches, and a
        // negative id means the state must be absent: an enabled unpressed view gets normalColor,
        // a pressed one selectedColor, a disabled unpressed one disabledColor.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_enabled)
        )
        // The colours line up index by index with the state rows above, so reordering one needs
        // the same reordering in the other.
        val colors = intArrayOf(normalColor, selectedColor, disabledColor)
        return ColorStateList(states, colors)
    }

    fun createErrorColorStateList(): ColorStateList {
        return createColorStateList(errorColors.main, actionColors.selected, actionColors.disabled)
    }

    fun createIconColorStateList(iconColorKey: String?): ColorStateList {
        return if (primaryKey.equals(iconColorKey, ignoreCase = true)) {
            // The empty state set matches any state, so it must stay last; a checked view gets the
            // palette main colour, and every other view actionColors.active.
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(
                    primaryColors.main,
                    actionColors.active
                )
            )
        } else {
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(
                    secondaryColors.main,
                    actionColors.active
                )
            )
        }
    }

    fun resolveNavIconColor(colorKey: String?): Int {
        // A when on a String tests equality, so case matters here, unlike the ignoreCase checks
        // above.
        return when (colorKey) {
            primaryKey -> primaryColors.main
            secondaryKey -> secondaryColors.main
            else -> primaryColors.main
        }
    }

    fun resolveNavIconSecondary(colorKey: String?): Boolean {
        return when (colorKey) {
            primaryKey, secondaryKey -> false
            else -> true
        }
    }

    fun resolveNavContrastColor(backgroundColorKey: String?): Int {
        return when (backgroundColorKey) {
            primaryKey -> primaryColors.contrastText
            secondaryKey -> secondaryColors.contrastText
            else -> primaryColors.contrastText
        }
    }

    fun scaleRadius(radius: Int?, fallback: Int): Int {
        val density = Utils.getScreenDensity()
        // The chosen value is multiplied by the screen density and rounded up: a radius of 5 at
        // density 2.625 gives 13.125, stored as 14.
        return ceil((radius ?: fallback).toDouble() * density).toInt()
    }

    fun parseColor(hex: String?, fallback: Int): Int {
        // Null and the empty string both return fallback before any parsing.
        if (TextUtils.isEmpty(hex) || hex == null) return fallback
        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
        // IllegalArgumentException on anything it rejects, which is caught here so the caller gets
        // fallback.
        if (hex.startsWith("#")) {
            return try {
                Color.parseColor(hex)
            } catch (e: IllegalArgumentException) {
                fallback
            }
        }
        if (hex.startsWith("rgba")) {
            return parseRgbaColor(hex, fallback)
        }
        // Any other text, such as a palette key like "primary" or an rgb() value without alpha, is
        // not resolved and gives fallback.
        return fallback
    }

    fun parseRgbaColor(value: String, fallback: Int): Int {
        // Whitespace is removed first, so "rgba( 10, 20, 30, 0.5 )" becomes "rgba(10,20,30,0.5)"
        // before the prefix and suffix check.
        val cleaned = value.replace("\\s".toRegex(), "")
        if (!cleaned.startsWith("rgba(") || !cleaned.endsWith(")")) return fallback

        // Drops the five-character "rgba(" prefix and the closing parenthesis, leaving
        // "10,20,30,0.5".
        val contents = cleaned.substring(5, cleaned.length - 1)
        // Trailing empty pieces left by a trailing comma are dropped before the count check, and
        // exactly four values are required.
        val parts = contents.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        if (parts.size != 4) return fallback

        return try {
            // The colour channels must be whole numbers, so "10.5" throws NumberFormatException
            // and yields fallback, while the alpha part is parsed as a float.
            val red = parts[0].toInt()
            val green = parts[1].toInt()
            val blue = parts[2].toInt()
            val alpha = parts[3].toFloat()

            if (red !in 0..255 || green !in 0..255 || blue !in 0..255 || alpha !in 0f..255f) return fallback
            // Alpha is multiplied by 255 and truncated, so 0.5 gives 127 and the example becomes
            // argb(127, 10, 20, 30).
            Color.argb((alpha * 255).toInt(), red, green, blue)
        } catch (e: NumberFormatException) {
            fallback
        }
    }

    // MARK: - Font parsing

    fun parseFontFamily(family: String?): TypefaceProvider {
        // Accepts a CSS-style list: "\"Open Sans\", sans-serif" splits into two trimmed names, and
        // a null family gives an empty list.
        val fonts = family?.split(",")?.map { it.trim() } ?: emptyList()
        for (fontFamily in fonts) {
            // Double quotes are stripped so the first name becomes Open Sans, which
            // resolveFontFile matches; the first name with a bundled file wins and later names are
            // never tried.
            val typeface = resolveFontFile(fontFamily.replace("\"", ""))
            if (typeface != null) {
                return typeface
            }
        }
        // Reached when no name matches, including null or empty input.
        return TypefaceCache()
    }

    /**
     * Each variant's fontSize is a key into fontSizeMap, not a size: with h1.fontSize "xl" and a
     * map holding "xl" to 36, h1 is 36f, while a missing key, a null value or a null map gives the
     * default, 30f for h1. Headings default to weight 700.
     */
    fun buildTypography(
        component: TextComponent?,
        fontSizeMap: Map<String, Int?>?,
        headingFont: TypefaceProvider
    ): Typography {
        // The body and caption entries carry only a size and take no typeface from this method.
        val variants = component?.variants
        return Typography(
            h1 = TypefaceStyle(
                headingFont.typefaceForWeight(variants?.h1?.fontWeight ?: 700),
                (fontSizeMap?.get(variants?.h1?.fontSize) ?: 30).toFloat()
            ),
            h2 = TypefaceStyle(
                headingFont.typefaceForWeight(variants?.h2?.fontWeight ?: 700),
                (fontSizeMap?.get(variants?.h2?.fontSize) ?: 24).toFloat()
            ),
            h3 = TypefaceStyle(
                headingFont.typefaceForWeight(variants?.h3?.fontWeight ?: 700),
                (fontSizeMap?.get(variants?.h3?.fontSize) ?: 20).toFloat()
            ),
            h4 = TypefaceStyle(
                headingFont.typefaceForWeight(variants?.h4?.fontWeight ?: 700),
                (fontSizeMap?.get(variants?.h4?.fontSize) ?: 18).toFloat()
            ),
            h5 = TypefaceStyle(
                headingFont.typefaceForWeight(variants?.h5?.fontWeight ?: 700),
                (fontSizeMap?.get(variants?.h5?.fontSize) ?: 16).toFloat()
            ),
            h6 = TypefaceStyle(
                headingFont.typefaceForWeight(variants?.h6?.fontWeight ?: 700),
                (fontSizeMap?.get(variants?.h6?.fontSize) ?: 14).toFloat()
            ),
            body1 = TextSize((fontSizeMap?.get(variants?.body1?.fontSize) ?: 16).toFloat()),
            body2 = TextSize((fontSizeMap?.get(variants?.body2?.fontSize) ?: 14).toFloat()),
            caption = TextSize((fontSizeMap?.get(variants?.caption?.fontSize) ?: 14).toFloat())
        )
    }

    fun resolveFontFile(name: String?): TypefaceProvider? {
        // Names are matched after lowercasing, so "Inter" and "INTER" resolve alike; several names
        // share one asset, such as "open sans" and "arial black", and an unlisted name returns
        // null so parseFontFamily moves on to the next one.
        return when (name?.lowercase()) {
            "nunito" -> TypefaceCache2("fonts/nunito.ttf")
            "libre franklin" -> TypefaceCache2("fonts/libre_franklin.ttf")
            "inter" -> TypefaceCache2("fonts/inter.ttf")
            "archivo narrow" -> TypefaceCache2("fonts/archivo_narrow.ttf")
            "futura" -> TypefaceCache2("fonts/jost.ttf")
            "eb garamond" -> TypefaceCache2("fonts/ebgaramond.ttf")
            "arimo" -> TypefaceCache2("fonts/arimo.ttf")
            "source code pro" -> TypefaceCache2("fonts/sourcecode_pro.ttf")
            "arial black" -> TypefaceCache2("fonts/opensans.ttf")
            "merriweather sans" -> TypefaceCache2("fonts/merriweather_sans.ttf")
            "gelasio" -> TypefaceCache2("fonts/gelasio.ttf")
            "noto sans" -> TypefaceCache2("fonts/noto_sans.ttf")
            "rockwell extra bold" -> TypefaceCache2("fonts/rokkit.ttf")
            "open sans" -> TypefaceCache2("fonts/opensans.ttf")
            "rokkitt" -> TypefaceCache2("fonts/rokkit.ttf")
            "source sans 3" -> TypefaceCache2("fonts/sourcesans3-it.ttf")
            "source serif 4" -> TypefaceCache2("fonts/source_serif4.ttf")
            else -> null
        }
    }
}
