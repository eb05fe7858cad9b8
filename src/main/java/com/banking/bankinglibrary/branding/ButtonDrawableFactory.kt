/*
 * Builds button backgrounds and text colours for the PRIMARY and SECONDARY styles from the brand
 * primary colour. createBackground makes two rounded shapes for each style through
 * createRoundedShape, one fully opaque for enabled and one half-transparent for disabled, and
 * registers them in a StateListDrawable. createTextColors returns the matching ColorStateList. Any
 * other style gets an empty StateListDrawable.
 */
package com.banking.bankinglibrary.branding

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import buttonstyle.ButtonDrawableProvider
import com.banking.bankinglibrary.R
import com.banking.core.ui.widgets.Button

/**
 * Builds backgrounds and text colours from BrandingColors.getPrimaryColor(), read on every call.
 */
object ButtonDrawableFactory : ButtonDrawableProvider {
    override fun createBackground(
        context: Context,
        style: Button.Style
    ): StateListDrawable {
        return StateListDrawable().apply {
            when (style) {
                Button.Style.PRIMARY -> {
                    val enabledDrawable = createRoundedShape(context).apply {
                        setColor(BrandingColors.getPrimaryColor())
                    }

                    val disabledDrawable = createRoundedShape(context).apply {
                        setColor(BrandingColors.getPrimaryColor())
                        // An alpha of 128 out of 255 draws the disabled shape at about half
                        // opacity.
                        alpha = 128
                    }

                    // StateListDrawable picks the first entry that matches, so the disabled entry
                    // comes first. It matches only when the view is not focused, not selected and
                    // not enabled; a disabled button that is focused falls through to the enabled
                    // look.
                    addState(
                        intArrayOf(
                            -android.R.attr.state_focused,
                            -android.R.attr.state_selected,
                            -android.R.attr.state_enabled
                        ),
                        disabledDrawable
                    )
                    addState(intArrayOf(android.R.attr.state_pressed), enabledDrawable)
                    // The empty spec matches every state and catches whatever is left, so it has
                    // to stay last.
                    addState(intArrayOf(), enabledDrawable)
                }

                Button.Style.SECONDARY -> {
                    val enabledDrawable = createRoundedShape(context).apply {
                        // The stroke width is read from a dimension resource in pixels and
                        // truncated to an int.
                        setStroke(
                            context.resources.getDimension(R.dimen.core_stroke_width)
                                .toInt(),
                            BrandingColors.getPrimaryColor()
                        )
                        setColor(Color.WHITE)
                    }

                    val disabledDrawable = createRoundedShape(context).apply {
                        setStroke(
                            context.resources.getDimension(R.dimen.core_stroke_width)
                                .toInt(),
                            BrandingColors.getPrimaryColor()
                        )
                        setColor(Color.WHITE)
                        alpha = 128
                    }

                    addState(
                        intArrayOf(
                            -android.R.attr.state_focused,
                            -android.R.attr.state_selected,
                            -android.R.attr.state_enabled
                        ),
                        disabledDrawable
                    )
                    // The same ordering rule applies here: the disabled entry first, then pressed,
                    // then the empty catch-all.
                    addState(intArrayOf(android.R.attr.state_pressed), enabledDrawable)
                    addState(intArrayOf(), enabledDrawable)
                }

                else -> {}
            }
        }
    }

    override fun createTextColors(style: Button.Style): ColorStateList {
        // ColorStateList also takes the first row that fits, so an enabled button always gets the
        // first colour.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_enabled)
        )

        // Each style uses one colour for all three states. This when has no else branch, so as a
        // value it must cover every Button.Style, and a new style needs a case here.
        val colors = when (style) {
            Button.Style.PRIMARY -> intArrayOf(Color.WHITE, Color.WHITE, Color.WHITE)
            Button.Style.SECONDARY -> intArrayOf(BrandingColors.getPrimaryColor(), BrandingColors.getPrimaryColor(), BrandingColors.getPrimaryColor())
        }

        return ColorStateList(states, colors)
    }

    /**
     * Each call returns a new drawable, so the enabled and disabled shapes keep their own colour
     * and alpha without sharing state.
     */
    private fun createRoundedShape(context: Context): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = context.resources.getDimension(R.dimen.core_button_radius)
        }
    }
}
