/*
 * Shows a message with an optional title and icon and one button that posts a
 * DialogConfirmationEvent with the stored code on the app's event bus. newInstance sets the four
 * fields and copies them into the arguments through toBundle. onCreate reads them back from the
 * saved state when there is one, else from the arguments, and onSaveInstanceState writes the same
 * keys again, so a dialog the system makes again keeps its text and code. onCreateDialog builds
 * the platform alert from the fields.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.utils.Utils

/**
 * A message with an optional title and icon and one confirming button. Pressing the button posts
 * the dialog's DialogConfirmationEvent on the app's event bus (code 0 when the caller gave none).
 */
class ConfirmationDialogFragment : DialogFragment() {

    private var title: String? = null
    private var iconId: Int = -1
    private var message: String? = null
    /**
     * Only the code is kept, not the event object; pressing the button builds a new event from it,
     * so a null event ends up as code 0.
     */
    private var eventCode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state and arguments hold the same keys, both filled by toBundle, so either source
        // restores every field.
        val args = savedInstanceState ?: arguments
        if (args != null) {
            title = args.getString(KEY_TITLE)
            iconId = args.getInt(KEY_ICON, -1)
            message = args.getString(KEY_MESSAGE)
            eventCode = args.getInt(KEY_CODE, 0)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putAll(toBundle())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity()).setMessage(message)
        if (title != null) {
            builder.setTitle(title)
        }
        // Only positive ids set an icon, so the default -1 and also 0 show none.
        if (iconId > 0) {
            builder.setIcon(iconId)
        }
        builder.setPositiveButton(Utils.getStringResource(R.string.dialog_fragment_positive_button)) { _, _ ->
            Utils.getCachedInstance().post(DialogConfirmationEvent(eventCode))
        }
        return builder.create()
    }

    /**
     * Shows the dialog under the tag, unless the manager has saved its state or already holds a
     * fragment with that tag.
     */
    fun showDialog(manager: FragmentManager, tag: String?) {
        // Showing after the state is saved would throw, and the tag check keeps repeated calls
        // from stacking two dialogs under one tag.
        if (manager.isStateSaved || manager.findFragmentByTag(tag) != null) {
            return
        }
        show(manager, tag)
    }

    private fun toBundle(): Bundle = Bundle().apply {
        putString(KEY_TITLE, title)
        putInt(KEY_ICON, iconId)
        putString(KEY_MESSAGE, message)
        putInt(KEY_CODE, eventCode)
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_ICON = "iconId"
        private const val KEY_MESSAGE = "message"
        private const val KEY_CODE = "eventCode"

        @JvmStatic
        fun newInstance(title: String?, message: String?, event: DialogConfirmationEvent?): ConfirmationDialogFragment =
            newInstance(title, -1, message, event)

        /**
         * @param iconId the dialog's icon, or -1 for none
         */
        @JvmStatic
        fun newInstance(title: String?, iconId: Int, message: String?, event: DialogConfirmationEvent?): ConfirmationDialogFragment =
            ConfirmationDialogFragment().also {
                it.title = title
                it.iconId = iconId
                it.message = message
                it.eventCode = event?.code ?: 0
                // This runs after the fields are set, so toBundle copies the values just given
                // rather than the defaults.
                it.arguments = it.toBundle()
            }
    }
}
