package app.ui.tokens

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.ShapeKeyTokens
import units.DimensionUtils

/**
 * Many tokens alias earlier ones, so changing a root token changes every alias chained from it. An
 * alias must be declared after its source.
 */
internal object CardTokens
{
    val disabledContainerColor = ColorSchemeKeyTokens.Surface
    val disabledContentColor = ColorSchemeKeyTokens.OnSurface
    // The disabled icon, border and stroke colors all resolve to OnSurface.
    val disabledIconColor = disabledContentColor
    val disabledBorderColor = disabledIconColor
    val disabledBackgroundColor = ColorSchemeKeyTokens.SurfaceVariant
    val disabledFillColor = disabledBackgroundColor
    val disabledStrokeColor = disabledBorderColor
    val cornerShape = ShapeKeyTokens.CornerFull
    val pressedWidth = DimensionUtils.toDp(28.0f)
    val pressedHeight = DimensionUtils.toDp(28.0f)

    val selectedContainerColor = ColorSchemeKeyTokens.PrimaryContainer
    val selectedContentColor = ColorSchemeKeyTokens.OnPrimaryContainer
    val selectedBackgroundColor = ColorSchemeKeyTokens.Primary
    val selectedIconColor = ColorSchemeKeyTokens.OnPrimary
    val selectedWidth = DimensionUtils.toDp(24.0f)
    val selectedHeight = DimensionUtils.toDp(24.0f)
    val focusContainerColor = selectedContainerColor
    val focusContentColor = selectedContentColor
    val focusBackgroundColor = selectedBackgroundColor
    val focusIconColor = focusContentColor
    val iconSize = DimensionUtils.toDp(16.0f)
    val hoverContainerColor = focusContainerColor
    val hoverIconColor = focusIconColor
    val hoverBackgroundColor = focusBackgroundColor
    // Resolves through the hover and focus aliases to the selected background color, which is
    // Primary.
    val pressedBackgroundColor = hoverBackgroundColor

    val layerShape = cornerShape
    val layerSize = DimensionUtils.toDp(40.0f)
    val barHeight = DimensionUtils.toDp(32.0f)
    val borderWidth = DimensionUtils.toDp(2.0f)
    val barShape = layerShape
    val barWidth = DimensionUtils.toDp(52.0f)

    val unselectedContentColor = ColorSchemeKeyTokens.OnSurfaceVariant
    // The unselected backgrounds and fills are rooted here. Changing disabledBackgroundColor also
    // changes them and unselectedIconColor.
    val unselectedBackgroundColor = disabledFillColor
    val unselectedFocusBackgroundColor = unselectedBackgroundColor
    val unselectedBorderColor = ColorSchemeKeyTokens.Outline
    val unselectedFocusBorderColor = unselectedBorderColor
    val unselectedWidth = DimensionUtils.toDp(16.0f)
    val unselectedHeight = DimensionUtils.toDp(16.0f)
    val unselectedFocusContentColor = unselectedContentColor
    val unselectedHoverBackgroundColor = unselectedFocusBackgroundColor
    val unselectedPressedBackgroundColor = unselectedHoverBackgroundColor
    val unselectedHoverBorderColor = unselectedFocusBorderColor
    val unselectedFillColor = unselectedPressedBackgroundColor
    val unselectedIconSize = DimensionUtils.toDp(16.0f)
    val unselectedHoverContentColor = unselectedFocusContentColor
    val unselectedHoverFillColor = unselectedFillColor
    val unselectedPressedFillColor = unselectedHoverFillColor
    val unselectedPressedBorderColor = unselectedHoverBorderColor
    // Resolves through the fill and background chain to SurfaceVariant.
    val unselectedIconColor = unselectedPressedFillColor
    // Resolves through the border chain to Outline.
    val unselectedStrokeColor = unselectedPressedBorderColor
    val iconVariantWidth = DimensionUtils.toDp(24.0f)
    val iconVariantHeight = DimensionUtils.toDp(24.0f)
}
