/*
 * Shows the eligible accounts passed as arguments in a RecyclerView: the view model maps them to
 * displayable accounts, and a tap maps the shown account back to its eligible entry.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.adapters.AccountListAdapter2
import com.banking.bankinglibrary.business.MobileCashAccountsViewModel
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount

/**
 * Lets the user pick which eligible account gets the mobile cash account, each shown as the
 * session's account it names; the pick goes to [MobileCashActivity.selectAccount].
 */
class MobileCashSelectAccountFragment : BaseFragment() {

    companion object {
        private const val ARG_ACCOUNTS = "ARG_ACCOUNTS"

        fun newInstance(eligibleAccounts: List<MobileCashEligibleAccount>) = MobileCashSelectAccountFragment().apply {
            // Copied into an ArrayList because the List interface itself is not Serializable.
            arguments = Bundle().apply { putSerializable(ARG_ACCOUNTS, ArrayList(eligibleAccounts)) }
        }
    }

    /**
     * Missing or mistyped arguments give an empty list, so no rows are shown.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val eligibleAccounts: List<MobileCashEligibleAccount>
        get() = arguments?.getSerializable(ARG_ACCOUNTS) as? List<MobileCashEligibleAccount> ?: listOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val accounts = eligibleAccounts
        val viewModel = ViewModelProvider(this).get(MobileCashAccountsViewModel::class.java)
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // The tap is matched by account number against the same list the adapter was built
            // from; first throws NoSuchElementException when nothing matches, and nothing is sent
            // unless the host is a MobileCashActivity.
            adapter = AccountListAdapter2(viewModel.toAccounts(accounts)) { account ->
                (activity as? MobileCashActivity)?.selectAccount(accounts.first { it.accountNumber == account.acctIdentifier })
            }
        }
    }
}
