package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

/**
 * An information message with its title and an OK button; OK posts the event on the app's event bus
 * for the screen that showed it. An icon id of -1 shows none.
 */
class InformationDialogFragment(
    private val title: String?,
    private val iconId: Int,
    private val message: String?,
    private val event: Any
) : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(title: String?, iconId: Int, message: String?, event: Any) =
            InformationDialogFragment(title, iconId, message, event)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.AlertButton_OK) { _, _ -> Utils.getCachedInstance().post(event) }
        if (iconId != -1) builder.setIcon(iconId)
        return builder.create()
    }

    fun display(manager: FragmentManager?, tag: String) {
        manager?.let { show(it, tag) }
    }
}
