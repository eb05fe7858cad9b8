/*
 * Holds one account row for AccountListAdapter2, looking up its title view once at construction so
 * that every later bind reuses it.
 */
package com.banking.bankinglibrary.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.AccountTitleView

class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val accountTitle: AccountTitleView = itemView.findViewById<AccountTitleView>(R.id.mobileCashSelectAccountItemTxtTitle)
}
