package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.utils.DialogFactory
import com.banking.bankinglibrary.utils.Utils

class MessageDialogFragment(private var messageId: Int) : DialogFragment() {

    companion object {
        fun create(messageId: Int): MessageDialogFragment {
            return MessageDialogFragment(messageId)
        }
    }

    /**
     * Resolves messageId to text and builds the dialog through DialogFactory's loading-dialog
     * helper, not a plain message dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return DialogFactory.getInstance().createLoadingDialog(
            AlertDialog.Builder(context),
            Utils.getStringResource(messageId),
            context
        )
    }
}
