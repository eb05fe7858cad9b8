/*
 * Shows a one-button alert dialog and reports its button to a DialogActionCallbacks along with the
 * request code it was made for. newInstance puts the contents in the fragment arguments and hands
 * the callbacks over directly. onCreate reads the arguments back, and when no callbacks were
 * handed over (as after the system recreates the fragment) it takes the first fragment in the same
 * fragment manager that implements DialogActionCallbacks. onCreateDialog builds the dialog from
 * those fields, so it relies on onCreate having run first.
 */
package com.banking.core.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import callbacks.DialogActionCallbacks
import com.banking.bankinglibrary.branding.ButtonDrawableFactory
import dialoglistener.DialogButtonListener

/** Dialog with rounded corners whose buttons are reported to its listener. */
class RoundedCornerDialog : DialogFragment() {
    var buttonListener: DialogButtonListener? = null
        private set

    fun setButtonListener(listener: DialogButtonListener) {
        buttonListener = listener
    }

    private var requestCode = 0
    private var callbacks: DialogActionCallbacks? = null
    private var icon: IconDrawableType? = null
    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog made again by the system takes its contents from the arguments, and its
        // callbacks from the fragment beside it that takes them.
        requireArguments().let {
            requestCode = it.getInt("requestCode")
            // The enum travels as a Serializable and is cast back. When it is absent this reads
            // null and the dialog shows no icon.
            icon = it.getSerializable("icon") as IconDrawableType?
            title = it.getString("title")
            message = it.getString("message")
            positiveText = it.getString("positiveText")
        }
        // The Elvis operator keeps callbacks given by newInstance. If no fragment implements
        // DialogActionCallbacks, callbacks stays null and the button only closes the dialog.
        callbacks = callbacks ?: parentFragmentManager.fragments.firstOrNull { it is DialogActionCallbacks } as DialogActionCallbacks?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(title).setMessage(message).apply { icon?.let { setIcon(it.drawable) } }
        .setPositiveButton(positiveText) { _, _ -> callbacks?.onDialogPositiveClick(requestCode) }.create()

    companion object {
        /** A one-button dialog whose button reports [requestCode] to [callbacks]. */
        fun newInstance(requestCode: Int, callbacks: DialogActionCallbacks, icon: IconDrawableType, title: String,
                        message: String, positiveText: String, drawableFactory: ButtonDrawableFactory) =
            RoundedCornerDialog().also {
                // Only the arguments survive recreation. This field is lost with the instance,
                // which is why onCreate looks for a replacement.
                it.callbacks = callbacks
                it.arguments = bundleOf("requestCode" to requestCode, "icon" to icon, "title" to title,
                    "message" to message, "positiveText" to positiveText)
            }
    }
}
