package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount

/**
 * Shows the customer's mobile cash account.
 */
class MobileCashAccountDetailsFragment : BaseFragment() {

    companion object {
        private const val ARG_ACCOUNT = "ARG_ACCOUNT"

        fun newInstance(account: MobileCashAccount) = MobileCashAccountDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_ACCOUNT, account) }
        }
    }

    private val account: MobileCashAccount?
        get() = arguments?.getSerializable(ARG_ACCOUNT) as? MobileCashAccount

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = account?.status?.name.orEmpty() }
}
