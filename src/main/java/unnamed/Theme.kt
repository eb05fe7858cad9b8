/*
 * Builds Material themes for Compose screens from branding colors. MUITheme takes a BrandingTheme
 * or fetches the light one, converts its Int colors with toColor, and derives lighter variants
 * with lightenColor. It then wraps MaterialTheme in a provider of four extra colors, which content
 * reads back through MaterialTheme.materialExtendedColors. MfaTheme takes its colors from
 * BrandingColors getters instead and can switch to dark colors, but provides no extra colors. Both
 * themes share the file-level typography and shapes.
 */
package unnamed

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager
import kotlin.math.min

/**
 * Content outside any provider gets this default, so all four extra colors read as
 * Color.Unspecified. Because the local is static, a new provided value recomposes the whole
 * provided subtree rather than only the readers.
 */
internal val LocalMaterialExtendedColors: ProvidableCompositionLocal<MaterialExtendedColors> = staticCompositionLocalOf {
    MaterialExtendedColors(
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified
    )
}

@Composable
fun MUITheme(muiBrandingTheme: BrandingTheme? = null, content: @Composable () -> Unit) {
    // A null argument falls back to the light theme fetched from MUIBrandingManager.
    val theme = muiBrandingTheme ?: MUIBrandingManager.getBrandingTheme(MUIBrandingManager.PreferredTheme.LIGHT)

    val primaryColor = theme.primaryColors.main.toColor()
    val primaryTextColor = theme.primaryColors.contrastText.toColor()
    val secondaryColor = theme.secondaryColors.main.toColor()
    val secondaryTextColor = theme.secondaryColors.contrastText.toColor()
    val buttonColor = theme.buttonSecondaryColor.toColor()
    val buttonTextColor = theme.buttonTextColor.toColor()
    val infoColor = theme.infoColors.main.toColor()
    val infoTextColor = theme.infoColors.contrastText.toColor()

    // Only light colors are built here, so dark mode is never applied; slots not passed, such as
    // background and surface, keep the Material light defaults.
    val colors = lightColors(
        primary = primaryColor,
        primaryVariant = lightenColor(primaryColor, 0.5f),
        secondary = secondaryColor,
        secondaryVariant = lightenColor(secondaryColor, 0.5f),
        onPrimary = primaryTextColor,
        onSecondary = secondaryTextColor,
        onBackground = Color(0xFF5B5B5B)
    )

    // Extended colors provided to the content through LocalMaterialExtendedColors
    val extendedColors = MaterialExtendedColors(
        infoColor,
        infoTextColor,
        buttonColor,
        buttonTextColor
    )

    // The provider sits outside MaterialTheme, so every composable in content can read the
    // extended colors. The four arguments above are positional and must follow the
    // MaterialExtendedColors constructor order.
    CompositionLocalProvider(LocalMaterialExtendedColors provides extendedColors) {
        MaterialTheme(
            colors = colors,
            typography = typography,
            shapes = shapes,
            content = content
        )
    }
}

/**
 * Reads branding colors on each composition and never provides LocalMaterialExtendedColors. Inside
 * it, materialExtendedColors returns the nearest outer value or the Unspecified defaults.
 */
@Composable
fun MfaTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    val primaryColor = com.banking.bankinglibrary.branding.BrandingColors.getPrimaryColor().toColor()
    val primaryTextColor = com.banking.bankinglibrary.branding.BrandingColors.getPrimaryTextColor().toColor()
    val secondaryColor = com.banking.bankinglibrary.branding.BrandingColors.getSecondaryColor().toColor()
    val secondaryTextColor = com.banking.bankinglibrary.branding.BrandingColors.getSecondaryTextColor().toColor()
    // Both branches pass the same arguments; only the unset slots, such as background, surface and
    // error, differ between darkColors and lightColors.
    val colors = if (darkTheme) darkColors(
        primary = primaryColor,
        primaryVariant = lightenColor(primaryColor, 0.5f),
        secondary = secondaryColor,
        secondaryVariant = lightenColor(secondaryColor, 0.5f),
        onPrimary = primaryTextColor,
        onSecondary = secondaryTextColor,
        onBackground = Color(0xFF5B5B5B)
    ) else lightColors(
        primary = primaryColor,
        primaryVariant = lightenColor(primaryColor, 0.5f),
        secondary = secondaryColor,
        secondaryVariant = lightenColor(secondaryColor, 0.5f),
        onPrimary = primaryTextColor,
        onSecondary = secondaryTextColor,
        onBackground = Color(0xFF5B5B5B)
    )
    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = shapes,
        content = content
    )
}

/**
 * Built once when the file's values are first initialized. Only the header and muted styles fix a
 * color; the others take the surrounding content color. Typography slots not set here keep the
 * Material defaults.
 */
val typography: Typography = run {
    val customHeaderTextStyle = TextStyle(
        color = Color.Black,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
    )

    val customHeaderInverseTextStyle = TextStyle(
        color = Color(0xFF5B5B5B),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp,
    )

    val customMutedTextStyle = TextStyle(
        color = Color(0xFF5B5B5B),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp,
    )

    val customBodyTextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp,
    )

    val customBodyAltTextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.1.sp,
        lineHeight = 24.sp,
    )

    val customCaptionTextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.4.sp,
        lineHeight = 18.sp,
    )

    // Slots are mapped by role rather than by name: body1 uses the header-inverse style and button
    // uses the plain body style.
    Typography(
        h6 = customHeaderTextStyle,
        subtitle2 = customBodyAltTextStyle,
        body1 = customHeaderInverseTextStyle,
        body2 = customMutedTextStyle,
        button = customBodyTextStyle,
        caption = customCaptionTextStyle
    )
}

/**
 * The large shape is not set and keeps the Material default.
 */
val shapes: Shapes = Shapes(
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(16.dp)
)

/**
 * Readable only during composition, because it reads a composition local.
 */
val MaterialTheme.materialExtendedColors: MaterialExtendedColors
    @Composable
    get() = LocalMaterialExtendedColors.current

// Blends the color toward white by the given factor, capped at 1
internal fun lightenColor(originalColor: Color, lightenFactor: Float): Color {
    // Example: red 0.2 with factor 0.5 gives 0.2 + 0.8 × 0.5 = 0.6. A factor of 1 gives white, and
    // 0 leaves the color unchanged.
    val validLightenFactor = min(lightenFactor, 1f)

    val red = originalColor.red + (1 - originalColor.red) * validLightenFactor
    val green = originalColor.green + (1 - originalColor.green) * validLightenFactor
    val blue = originalColor.blue + (1 - originalColor.blue) * validLightenFactor

    return Color(red, green, blue, alpha = originalColor.alpha)
}

/**
 * Reads the Int as packed ARGB, with alpha in the top byte.
 */
fun Int.toColor(): Color {
    return Color(this)
}

/**
 * Despite its name, it returns the branding button color and re-reads it on every access.
 */
val getBrandPrimaryColor: Color
    get() {
        return com.banking.bankinglibrary.branding.BrandingColors.getButtonColor().toColor()
    }

/** The background of a branded button, whose text takes the brand primary color. */
fun getButtonBackgroundColor(): Color = com.banking.bankinglibrary.branding.BrandingColors.getButtonTextColor().toColor()

/**
 * Returns the same value as getButtonBackgroundColor.
 */
val getBrandSecondaryColor: Color
    get() {
        return com.banking.bankinglibrary.branding.BrandingColors.getButtonTextColor().toColor()
    }
