package savingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.R

/**
 * Progress dialog of a save (the layout's text says it is saving): completeAfter says it was saved
 * and closes after the delay, closeAfter says it failed and closes after the delay.
 */
class SavingDialogFragment(layoutId: Int = 0, cancelableByUser: Boolean = false) : DialogFragment() {

    init {
        // Kept in the arguments, so a dialog that the system makes again after recreation has them.
        arguments = Bundle().apply {
            putInt("layoutId", layoutId)
            putBoolean("cancelableByUser", cancelableByUser)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = requireArguments().getBoolean("cancelableByUser")
        return inflater.inflate(requireArguments().getInt("layoutId"), container, false)
    }

    fun completeAfter(delayMillis: Long) = finishAfter(R.string.saving_dialog_saved, delayMillis)

    fun closeAfter(delayMillis: Long) = finishAfter(R.string.generic_error_message_application, delayMillis)

    private fun finishAfter(text: Int, delayMillis: Long) {
        view?.findViewById<TextView>(R.id.saving_dialog_text)?.setText(text)
        view?.postDelayed({ if (isAdded) dismissAllowingStateLoss() }, delayMillis)
    }
}
