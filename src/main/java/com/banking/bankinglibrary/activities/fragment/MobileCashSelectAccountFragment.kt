package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount

/**
 * Lets the user pick which eligible account gets the mobile cash account; the pick goes to
 * [MobileCashActivity.selectAccount].
 */
class MobileCashSelectAccountFragment : BaseFragment() {

    companion object {
        private const val ARG_ACCOUNTS = "ARG_ACCOUNTS"

        fun newInstance(eligibleAccounts: List<MobileCashEligibleAccount>) = MobileCashSelectAccountFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_ACCOUNTS, ArrayList(eligibleAccounts)) }
        }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val eligibleAccounts: List<MobileCashEligibleAccount>
        get() = arguments?.getSerializable(ARG_ACCOUNTS) as? List<MobileCashEligibleAccount> ?: listOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val accounts = eligibleAccounts
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, accounts.map { it.accountNumber.orEmpty() })
            setOnItemClickListener { _, _, position, _ ->
                (activity as? MobileCashActivity)?.selectAccount(accounts[position])
            }
        }
    }
}
