/*
 * Shows a loading dialog whose text comes from a string resource id, built by DialogFactory from
 * an AlertDialog.Builder.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.utils.DialogFactory
import com.banking.bankinglibrary.utils.Utils

/**
 * The constructor value is used only when the arguments lack KEY_MESSAGE_ID.
 */
class MessageDialogFragment(private var messageId: Int = 0) : DialogFragment() {

    companion object {
        private const val KEY_MESSAGE_ID = "messageId"

        fun create(messageId: Int): MessageDialogFragment {
            // The id is kept in the arguments too, so a fragment made again by the system has it.
            return MessageDialogFragment(messageId).apply {
                arguments = Bundle().apply { putInt(KEY_MESSAGE_ID, messageId) }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The argument wins when present. With no arguments, or no key, the constructor value
        // stays; create(5) yields 5 on both paths.
        messageId = arguments?.getInt(KEY_MESSAGE_ID, messageId) ?: messageId
        return DialogFactory.getInstance().createLoadingDialog(
            AlertDialog.Builder(context),
            Utils.getStringResource(messageId),
            context
        )
    }
}
