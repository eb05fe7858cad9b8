package buttonstyle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import com.banking.core.ui.widgets.Button

/**
 * Builds the background and the text colours of a button for its style.
 */
interface ButtonDrawableProvider {
    fun createBackground(context: Context, style: Button.Style): StateListDrawable

    fun createTextColors(style: Button.Style): ColorStateList
}
