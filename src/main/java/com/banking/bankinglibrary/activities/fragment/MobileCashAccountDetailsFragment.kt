/*
 * Builds the account screen in code as a vertical pair of texts: the status name of the account
 * taken from the fragment arguments, and a FAQ link that asks the hosting activity to push the FAQ
 * fragment.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount

/**
 * Shows the customer's mobile cash account, with the way to the mobile cash FAQ
 * ([MobileCashFaqFragment], in the same container of [MobileCashActivity]).
 */
class MobileCashAccountDetailsFragment : BaseFragment() {

    companion object {
        private const val ARG_ACCOUNT = "ARG_ACCOUNT"

        /**
         * The account travels as a Serializable argument, so it is kept with the fragment's
         * arguments instead of in a field.
         */
        fun newInstance(account: MobileCashAccount) = MobileCashAccountDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_ACCOUNT, account) }
        }
    }

    /**
     * Read from the arguments on each access; with no arguments or a value of another type it is
     * null, and the status text becomes empty.
     */
    private val account: MobileCashAccount?
        get() = arguments?.getSerializable(ARG_ACCOUNT) as? MobileCashAccount

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(inflater.context).apply { text = account?.status?.name.orEmpty() })
            addView(TextView(inflater.context).apply {
                setText(R.string.mobile_cash_faq_title)
                setOnClickListener {
                    (activity as? MobileCashActivity)?.let { it.addFragmentToStack(MobileCashFaqFragment(), it.fragmentContainerId, true) }
                }
            })
        }
}
