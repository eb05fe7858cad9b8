package com.banking.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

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
}
