/*
 * Shows a fixed list of accounts in a RecyclerView, one row per account. Each row is inflated from
 * a shared layout, and its title view is given an AccountViewModel built from that account.
 * Tapping a row passes that row's account to the callback given at construction.
 */
package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.common.Account
import app.account.viewmodel.AccountViewModel

class AccountListAdapter2(
    private val accounts: List<Account>,
    private val onAccountSelected: (Account) -> Unit
) : RecyclerView.Adapter<AccountViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.mobile_cash_select_account_item_view, parent, false)
        return AccountViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: AccountViewHolder, position: Int) {
        val account = accounts[position]
        viewHolder.accountTitle.setAccountViewModel(AccountViewModel(account))
        // The listener captures the account bound at this position, and each bind replaces it, so
        // a recycled holder never reports the account it showed before.
        viewHolder.itemView.setOnClickListener { onAccountSelected(account) }
    }

    override fun getItemCount(): Int = accounts.size
}
