/*
 * Builds a non-cancelable Yes/No confirmation for a transfer. It shows the from and to account
 * labels and numbers, the formatted amount, an optional payment-type row, an optional fee line and
 * an optional confirmation message. Data and button listeners are lateinit fields filled through
 * the nested Builder, which returns the very fragment it wrote into. onCreateDialog reads every
 * one of those fields, so all seven setters must be called before the dialog is created.
 * onCreateDialog inflates transfer_dialog and fills the fixed views. It then hands the fee and the
 * message to two helpers, each of which shows or hides its views depending on whether its text is
 * empty.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.utils.ActivityUtils
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.TransferUtils.LoanOverpaymentDisplayOption
import com.banking.bankinglibrary.utils.Utils

class TransferConfirmDialogFragment : DialogFragment() {
    /**
     * Each of these is read in onCreateDialog. One left unset by the Builder throws
     * UninitializedPropertyAccessException when the dialog is created.
     */
    private lateinit var fromAccount: Account
    private lateinit var toAccount: Account
    private lateinit var transferAmount: String
    private lateinit var transferFee: String
    private lateinit var selectedPaymentOption: LoanOverpaymentDisplayOption

    private lateinit var positiveButtonListener: DialogInterface.OnClickListener
    private lateinit var negativeButtonListener: DialogInterface.OnClickListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This code is turned into the title icon drawable through Utils.getTabDrawableId further
        // down.
        val iconCode = ActivityUtils.getAlertIcon()

        val transferBuilder = AlertDialog.Builder(requireContext())
        val dialogView = View.inflate(requireContext(), R.layout.transfer_dialog, null)

        dialogView.findViewById<TextView>(R.id.Txt_DialogFrom).text = TransferUtils.getAccountLabel(fromAccount)
        dialogView.findViewById<TextView>(R.id.txt_fromAccNumber).text = fromAccount.displayAccNumber
        // The to-account number view is explicitly made visible here; the from-account number only
        // gets its text.
        dialogView.findViewById<TextView>(R.id.txt_toAccNumber).apply {
            visibility = View.VISIBLE
            text = toAccount.displayAccNumber
        }
        dialogView.findViewById<TextView>(R.id.Txt_DialogTo).text = TransferUtils.getAccountLabel(toAccount)
            // The amount is held as a String and formatted for display only at this point.
            dialogView.findViewById<TextView>(R.id.Txt_DialogAmount).text = Utils.formatCurrency(transferAmount)

        // REGULAR changes nothing, so the type row keeps whatever visibility the layout gives it.
        // Any other option writes its toString() into the value and shows the row.
        if (selectedPaymentOption != LoanOverpaymentDisplayOption.REGULAR) {
            dialogView.findViewById<TextView>(R.id.transfer_type_value).text = selectedPaymentOption.toString()

            val row = dialogView.findViewById<View>(R.id.transfer_confirmation_type_row)
            row.visibility = View.VISIBLE
        }

        // Both helpers take nullable views and use safe calls, so a missing view is skipped rather
        // than failing.
        bindTransferFee(dialogView.findViewById(R.id.transfer_fee_text))
        bindConfirmationMessage(dialogView.findViewById(R.id.confirmation_message_text), dialogView.findViewById(R.id.confirmation_message_scroll))


        transferBuilder.setView(dialogView)
        // Non-cancelable, so the dialog can only close through Yes or No and one of the supplied
        // listeners always runs.
        transferBuilder.setCancelable(false)
        transferBuilder.setPositiveButton(Utils.getStringResource(R.string.AlertButton_Yes), positiveButtonListener)
        transferBuilder.setNegativeButton(Utils.getStringResource(R.string.AlertButton_No), negativeButtonListener)

        transferBuilder.setTitle(Utils.getStringResource(R.string.AlertTitle_EverythingCorrect))
        transferBuilder.setIcon(Utils.getTabDrawableId(iconCode))

        return transferBuilder.create()
    }

    private fun bindTransferFee(transferFeeTextView: TextView?) {
        // TextUtils.isEmpty treats "" as empty. For example, a fee of "" hides the line, while
        // "1.50" shows the fee text with 1.50 substituted into the resource string.
        if (TextUtils.isEmpty(transferFee)) {
            transferFeeTextView?.visibility = View.GONE
        }
        else {
            transferFeeTextView?.visibility = View.VISIBLE
            // The resource string is parsed as HTML, so any markup it contains is rendered around
            // the substituted fee.
            transferFeeTextView?.text = Html.fromHtml(Utils.getFormattedString(R.string.dialog_transfer_fee_text, transferFee), Html.FROM_HTML_MODE_LEGACY)

            // A null drawable leaves the text without an icon. Otherwise the icon is tinted with
            // transfer_alert_icon using SRC_ATOP, which keeps its shape and alpha, and is placed
            // at the left of the text.
            val icon = ResourcesCompat.getDrawable(resources, R.drawable.icon_alert_transfer_fee, null)
            icon?.let {
                it.setColorFilter(ContextCompat.getColor(requireContext(), R.color.transfer_alert_icon), PorterDuff.Mode.SRC_ATOP)
                transferFeeTextView?.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
            }
        }
    }

    /**
     * The message comes from TransferUtils, not from any Builder field, so it does not depend on
     * the transfer being confirmed.
     */
    private fun bindConfirmationMessage(confirmationMessageTextView: TextView?, confirmationMessageScrollView: View?) {
        val confirmationMessage = TransferUtils.getConfirmationMessage()
        if (TextUtils.isEmpty(confirmationMessage)) {
            confirmationMessageTextView?.visibility = View.GONE
            confirmationMessageScrollView?.visibility = View.GONE
        }
        else {
            confirmationMessageTextView?.text = confirmationMessage
            confirmationMessageTextView?.visibility = View.VISIBLE
            // In landscape the scroll container stays hidden even though the text view is marked
            // visible.
            confirmationMessageScrollView?.visibility = if (!Utils.isLandscape()) View.VISIBLE else View.GONE
        }
    }

    /**
     * The fragment is created as soon as the Builder is. Each setter writes straight into it and
     * returns the Builder for chaining, and build returns that same instance every time it is
     * called.
     */
    class Builder {
        private val fragment = TransferConfirmDialogFragment()

        fun setFromAccount(account: Account): Builder {
            fragment.fromAccount = account
            return this@Builder
        }

        fun setToAccount(account: Account): Builder {
            fragment.toAccount = account
            return this@Builder
        }

        fun setTransferAmount(amount: String): Builder {
            fragment.transferAmount = amount
            return this@Builder
        }

        fun setTransferFee(fee: String): Builder {
            fragment.transferFee = fee
            return this@Builder
        }

        fun setPaymentOption(option: LoanOverpaymentDisplayOption): Builder {
            fragment.selectedPaymentOption = option
            return this@Builder
        }

        fun setPositiveButtonListener(listener: DialogInterface.OnClickListener): Builder {
            fragment.positiveButtonListener = listener
            return this@Builder
        }

        fun setNegativeButtonListener(listener: DialogInterface.OnClickListener): Builder {
            fragment.negativeButtonListener = listener
            return this@Builder
        }

        fun build() : TransferConfirmDialogFragment {
            return fragment
        }
    }
}
