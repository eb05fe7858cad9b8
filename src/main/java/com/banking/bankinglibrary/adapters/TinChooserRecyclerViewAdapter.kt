package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount

/**
 * Lists TIN accounts to choose from, marking the selected one; a tapped row hands its account to
 * onAccountChosen.
 */
class TinChooserRecyclerViewAdapter(
    private val accounts: List<TINAccount>,
    private val selectedAccount: TINAccount?,
    private val onAccountChosen: (TINAccount) -> Unit,
) : RecyclerView.Adapter<TinAccountViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TinAccountViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.tin_account_list_row, parent, false)
        return TinAccountViewHolder(view) { position ->
            // NO_POSITION while the row is being removed: nothing to choose.
            if (position != RecyclerView.NO_POSITION) {
                onAccountChosen(accounts[position])
            }
        }
    }

    override fun onBindViewHolder(holder: TinAccountViewHolder, position: Int) {
        val account = accounts[position]
        holder.bind(account, account == selectedAccount)
    }

    override fun getItemCount(): Int = accounts.size
}
