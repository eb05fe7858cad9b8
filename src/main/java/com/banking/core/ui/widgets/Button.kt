package com.banking.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import buttonstyle.ButtonDrawableProvider

/**
 * The app's button widget. Its Style says which look a ButtonDrawableProvider builds for it:
 * PRIMARY a filled background in the brand colour, SECONDARY an outline in the brand colour.
 */
class Button @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    enum class Style {
        PRIMARY,
        SECONDARY
    }

    fun enable() { isEnabled = true }

    fun disable() { isEnabled = false }

    /** Gives the button the [style] look that [provider] builds. */
    fun applyBranding(provider: ButtonDrawableProvider, style: Style = Style.PRIMARY) {
        background = provider.createBackground(context, style)
        setTextColor(provider.createTextColors(style))
    }
}
