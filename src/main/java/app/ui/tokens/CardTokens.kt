/*
 * Holds the sizes, shapes and colours for a selectable control in its disabled, selected, focused,
 * hovered, pressed and unselected states. Sizes are converted by DimensionUtils.toDp once, when
 * the object is first initialised. The colour getters are composable and read-only, so they can be
 * read only during composition. Most state colours resolve through alias chains that end in a
 * handful of Material colour roles.
 */
package app.ui.tokens

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import units.DimensionUtils

/**
 * Many tokens alias other ones, so changing a root token changes every alias chained from it. Colour
 * tokens are read from the current Material 3 colour scheme each time they are used.
 */
internal object CardTokens
{
    val disabledContainerColor: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.surface
    val disabledContentColor: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onSurface
    val disabledIconColor: Color
        // disabledIconColor, disabledBorderColor and disabledStrokeColor all chain back to
        // disabledContentColor, so all four resolve to onSurface.
        @Composable @ReadOnlyComposable get() = disabledContentColor
    val disabledBorderColor: Color
        @Composable @ReadOnlyComposable get() = disabledIconColor
    val disabledBackgroundColor: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.surfaceVariant
    val disabledFillColor: Color
        // Root of the unselected background chain: unselectedBackgroundColor and all the colours
        // aliased from it resolve to surfaceVariant.
        @Composable @ReadOnlyComposable get() = disabledBackgroundColor
    val disabledStrokeColor: Color
        @Composable @ReadOnlyComposable get() = disabledBorderColor
    // Also read by layerShape and barShape, so changing it changes all three.
    val cornerShape: Shape = CircleShape
    // Converted once when the object is initialised, not on each composition.
    val pressedWidth = DimensionUtils.toDp(28.0f)
    val pressedHeight = DimensionUtils.toDp(28.0f)

    val selectedContainerColor: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.primaryContainer
    val selectedContentColor: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onPrimaryContainer
    val selectedBackgroundColor: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.primary
    val selectedIconColor: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onPrimary
    val selectedWidth = DimensionUtils.toDp(24.0f)
    val selectedHeight = DimensionUtils.toDp(24.0f)
    val focusContainerColor: Color
        // Focus colours alias the selected ones, and hover aliases focus. For example,
        // pressedBackgroundColor leads to hoverBackgroundColor, then focusBackgroundColor, then
        // selectedBackgroundColor, and finally primary.
        @Composable @ReadOnlyComposable get() = selectedContainerColor
    val focusContentColor: Color
        @Composable @ReadOnlyComposable get() = selectedContentColor
    val focusBackgroundColor: Color
        @Composable @ReadOnlyComposable get() = selectedBackgroundColor
    val focusIconColor: Color
        @Composable @ReadOnlyComposable get() = focusContentColor
    val iconSize = DimensionUtils.toDp(16.0f)
    val hoverContainerColor: Color
        @Composable @ReadOnlyComposable get() = focusContainerColor
    val hoverIconColor: Color
        @Composable @ReadOnlyComposable get() = focusIconColor
    val hoverBackgroundColor: Color
        @Composable @ReadOnlyComposable get() = focusBackgroundColor
    val pressedBackgroundColor: Color
        @Composable @ReadOnlyComposable get() = hoverBackgroundColor

    // Property initialisers in an object run in declaration order, so this works only because
    // cornerShape is declared above; placed higher, it would read cornerShape before it is set.
    val layerShape = cornerShape
    val layerSize = DimensionUtils.toDp(40.0f)
    val barHeight = DimensionUtils.toDp(32.0f)
    val borderWidth = DimensionUtils.toDp(2.0f)
    // Depends on layerShape already being initialised, for the same ordering reason.
    val barShape = layerShape
    val barWidth = DimensionUtils.toDp(52.0f)

    val unselectedContentColor: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onSurfaceVariant
    val unselectedBackgroundColor: Color
        @Composable @ReadOnlyComposable get() = disabledFillColor
    val unselectedFocusBackgroundColor: Color
        @Composable @ReadOnlyComposable get() = unselectedBackgroundColor
    val unselectedBorderColor: Color
        // Root of the unselected border chain. unselectedStrokeColor leads to the pressed, hover
        // and focus border colours in turn, and from there to this value, so it resolves to
        // outline.
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.outline
    val unselectedFocusBorderColor: Color
        @Composable @ReadOnlyComposable get() = unselectedBorderColor
    val unselectedWidth = DimensionUtils.toDp(16.0f)
    val unselectedHeight = DimensionUtils.toDp(16.0f)
    val unselectedFocusContentColor: Color
        // The focus and hover content colours both resolve to onSurfaceVariant through this alias.
        @Composable @ReadOnlyComposable get() = unselectedContentColor
    val unselectedHoverBackgroundColor: Color
        @Composable @ReadOnlyComposable get() = unselectedFocusBackgroundColor
    val unselectedPressedBackgroundColor: Color
        @Composable @ReadOnlyComposable get() = unselectedHoverBackgroundColor
    val unselectedHoverBorderColor: Color
        @Composable @ReadOnlyComposable get() = unselectedFocusBorderColor
    val unselectedFillColor: Color
        @Composable @ReadOnlyComposable get() = unselectedPressedBackgroundColor
    val unselectedIconSize = DimensionUtils.toDp(16.0f)
    val unselectedHoverContentColor: Color
        @Composable @ReadOnlyComposable get() = unselectedFocusContentColor
    val unselectedHoverFillColor: Color
        @Composable @ReadOnlyComposable get() = unselectedFillColor
    val unselectedPressedFillColor: Color
        @Composable @ReadOnlyComposable get() = unselectedHoverFillColor
    val unselectedPressedBorderColor: Color
        @Composable @ReadOnlyComposable get() = unselectedHoverBorderColor
    val unselectedIconColor: Color
        // Worked chain: this value leads through the pressed fill, hover fill and fill colours,
        // then the pressed, hover and focus background colours, then unselectedBackgroundColor and
        // disabledFillColor, ending at surfaceVariant.
        @Composable @ReadOnlyComposable get() = unselectedPressedFillColor
    val unselectedStrokeColor: Color
        @Composable @ReadOnlyComposable get() = unselectedPressedBorderColor
    val iconVariantWidth = DimensionUtils.toDp(24.0f)
    val iconVariantHeight = DimensionUtils.toDp(24.0f)
}
