package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import java.io.Serializable

/**
 * An information message with its title and an OK button; OK posts the event on the app's event bus
 * for the screen that showed it. An icon id of -1 shows none.
 */
class InformationDialogFragment(
    title: String? = null,
    iconId: Int = -1,
    message: String? = null,
    event: Any? = null
) : DialogFragment() {

    init {
        // Kept in the arguments, so a dialog that the system makes again after recreation has them.
        arguments = Bundle().apply {
            putString("title", title)
            putInt("iconId", iconId)
            putString("message", message)
            putSerializable("event", event as Serializable?)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?, iconId: Int, message: String?, event: Any) =
            InformationDialogFragment(title, iconId, message, event)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext()).setTitle(args.getString("title")).setMessage(args.getString("message"))
            .setPositiveButton(R.string.AlertButton_OK) { _, _ -> args.getSerializable("event")?.let { Utils.getCachedInstance().post(it) } }
        if (args.getInt("iconId") != -1) builder.setIcon(args.getInt("iconId"))
        return builder.create()
    }

    fun display(manager: FragmentManager?, tag: String) {
        manager?.let { show(it, tag) }
    }
}
