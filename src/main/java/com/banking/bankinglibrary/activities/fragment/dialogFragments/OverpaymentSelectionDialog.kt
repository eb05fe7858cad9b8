/*
 * Shows a bottom sheet of loan-overpayment options for one account, hands the tapped row to a
 * caller-supplied click listener, then closes. newInstance stores the account key and listener on
 * the instance and also copies the key into the arguments. onCreateView restores whichever of the
 * two is missing, picks the modern or classic layout and styles the optional title. It then fills
 * the list from TransferUtils.getLoanOverpaymentOptions(accountKey) and attaches a wrapping click
 * listener. The listener is captured when the view is built, so assigning itemListener afterwards
 * does not reach a list already shown. Both adapters use each option's toString as the row text
 * and as its spoken description.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.TransferFragment
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet dialog listing the loan-overpayment options as
 * [com.banking.bankinglibrary.utils.TransferUtils.LoanOverpaymentDisplayOption] rows.
 *
 * The integrating fragment supplies the listener through [OverpaymentSelectionDialog.newInstance];
 * a tapped row is forwarded to that [android.widget.AdapterView.OnItemClickListener] and the
 * dialog is dismissed.
 */
class OverpaymentSelectionDialog : BottomSheetDialogFragment() {

    var itemListener: AdapterView.OnItemClickListener? = null
    var accountKey: String? = null
    var brandingTheme: BrandingTheme? = null
        private set
    /**
     * Read once when the instance is constructed, so the layout, title styling and adapter choice
     * stay the same for the whole life of this sheet, including when its view is rebuilt.
     */
    private val useModernUi: Boolean = Utils.isModernUiFeatureEnabled("Transfers")

    companion object {
        @JvmStatic
        fun newInstance(
            accountKey: String?,
            itemListener: AdapterView.OnItemClickListener?,
        ): OverpaymentSelectionDialog = OverpaymentSelectionDialog().apply {
            this.accountKey = accountKey
            this.itemListener = itemListener
            // The key is kept in the arguments too, so a sheet made again after recreation has it.
            arguments = Bundle().apply { putString("accountKey", accountKey) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Fetched on every view creation but only used in the modern branch; a null theme, color
        // or font leaves the platform defaults on the title and rows.
        brandingTheme = MUIBrandingManager.themeFor(MUIBrandingManager.PreferredTheme.LIGHT)
        // A sheet made again after recreation takes its key from the arguments and its listener
        // from the transfer screen that opened it.
        accountKey = accountKey ?: arguments?.getString("accountKey")
        // If no TransferFragment is among the parent manager's fragments, the listener stays null
        // and a tap only dismisses the sheet.
        itemListener = itemListener ?: parentFragmentManager.fragments
            .filterIsInstance<TransferFragment>().firstOrNull()?.createAccountItemClickListener()
        val layout = if (useModernUi) {
            inflater.inflate(R.layout.transfer_overpayment_layout_modern_ui, container, false)
        } else {
            inflater.inflate(R.layout.transfer_overpayment_layout, container, false)
        }

        val listView = layout.findViewById<ListView>(R.id.list)

        // Looked up as nullable, so a layout without a title view is simply left unstyled.
        val title = layout.findViewById<TextView?>(R.id.title)
        title?.apply {
            val titleText = Utils.getStringResource(R.string.overpayment_selection_popup_title)
            text = titleText
            contentDescription = titleText
            if (useModernUi) {
                brandingTheme?.textColors?.let { setTextColor(it.primary) }
                typeface = brandingTheme?.headingFont?.typefaceForWeight(700)
            } else {
                setBackgroundColor(BrandingColors.getDialogHeaderColor())
            }
        }

        if (useModernUi) {
            // An ArrayAdapter built with only a layout id needs that layout's root to be a
            // TextView, which is what lets getView cast the row below.
            listView.adapter = object : ArrayAdapter<TransferUtils.LoanOverpaymentDisplayOption>(
                requireActivity(),
                R.layout.transfer_overpayment_row,
                TransferUtils.getLoanOverpaymentOptions(accountKey),
            ) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    // super.getView reuses convertView when one is given, so color and typeface
                    // are set again on every bind to keep recycled rows consistent.
                    val view = super.getView(position, convertView, parent)
                    val item = getItem(position)
                    val theme = brandingTheme
                    theme?.textColors?.let { (view as TextView).setTextColor(it.primary) }
                    (view as TextView).typeface =
                        theme?.bodyFont?.typefaceForWeight(400)
                    item?.let { view.contentDescription = it.toString() }
                    return view
                }
            }
        } else {
            // Classic mode keeps the default row styling and only adds the spoken description.
            listView.adapter = OverpaymentAdapter(
                requireActivity(),
                R.layout.transfer_overpayment_row,
                TransferUtils.getLoanOverpaymentOptions(accountKey),
            )
        }
        // The wrapper takes the field after the fallback above, so a sheet rebuilt after
        // recreation still forwards taps to the transfer screen.
        listView.setOnItemClickListener(wrapItemListener(itemListener))
        return layout
    }

    /**
     * Captures the caller's listener and forwards click events to it as well as
     * dismissing the dialog.
     */
    private fun wrapItemListener(
        listener: AdapterView.OnItemClickListener?,
    ): AdapterView.OnItemClickListener =
        AdapterView.OnItemClickListener { parent, view, position, id ->
            listener?.onItemClick(parent, view, position, id)
            // Dismissal comes after the forwarded call, so the caller's handler runs while the
            // sheet and its list views still exist.
            dismiss()
        }

    /**
     * Like the super adapter for [com.banking.bankinglibrary.utils.TransferUtils.LoanOverpaymentDisplayOption]
     * but additionally sets `contentDescription` on each row view to the option's text.
     */
    private class OverpaymentAdapter(
        activity: FragmentActivity,
        desiredLayout: Int,
        overpaymentOptions: List<TransferUtils.LoanOverpaymentDisplayOption>,
    ) : ArrayAdapter<TransferUtils.LoanOverpaymentDisplayOption>(activity, desiredLayout, overpaymentOptions) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            val item = getItem(position)
            // A null item leaves the description null.
            view.contentDescription = item?.toString()
            return view
        }
    }
}
