package com.banking.core.ui.dialogs

import androidx.fragment.app.DialogFragment
import dialoglistener.DialogButtonListener

/** Dialog with rounded corners whose buttons are reported to its listener. */
class RoundedCornerDialog : DialogFragment() {
    var buttonListener: DialogButtonListener? = null
        private set

    fun setButtonListener(listener: DialogButtonListener) {
        buttonListener = listener
    }
}
