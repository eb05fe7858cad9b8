/*
 * A button widget that forwards XML attributes to AppCompatButton and defaults its style to the
 * theme's buttonStyle attribute.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class ActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = androidx.appcompat.R.attr.buttonStyle) : AppCompatButton(context, attrs, defStyleAttr)
