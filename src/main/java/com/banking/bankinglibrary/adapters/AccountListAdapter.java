/*
 * Binds a list of Account objects to rows of a ListView-style BaseAdapter, each row showing the
 * account's name, its display number and one balance. getView reuses a recycled row when it gets
 * one and otherwise inflates the row layout. It then refills every field from the account at that
 * position, so nothing carries over from the row's previous use.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.AmountFormatter;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    /**
     * Read by getCount, getItem and getView; the adapter keeps the caller's list reference, so
     * changes to that list show once the host calls notifyDataSetChanged.
     */
    public List<Account> accounts;
    public Context context;

    public AccountListAdapter(List<Account> accounts, Context context) {
        this.accounts = accounts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Uses the row position itself as the id, so ids are not stable when the list changes.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate the view
            rowView = inflater.inflate(R.layout.mcw_accounts_row, null);
        }

        View rowLayout = rowView.findViewById(R.id.account_row_layout);
        // Set visible on every bind so a recycled row shows whatever visibility it had before.
        rowLayout.setVisibility(View.VISIBLE);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.account_number);
        TextView txtDescription = (TextView) rowView.findViewById(R.id.account_name);
        TextView txtAmount = (TextView) rowView.findViewById(R.id.account_amount);

        Account account = accounts.get(position);
        // Tags the row with its Account so code holding only the row view can get the bound
        // account back through getTag.
        rowView.setTag(account);
        String nickName = account.getNickName();
        // A null or empty nickname falls back to the description, because TextUtils.isEmpty treats
        // both the same.
        txtDescription.setText(TextUtils.isEmpty(nickName) ? account.getDescription() : nickName);
        txtTitle.setText(account.getDisplayAccNumber());

        // Shows the available balance if present, otherwise the current balance
        if (account.hasAvailableBalance()) {
            txtAmount.setText(AmountFormatter.formatAmount(account.getAvailableBalance()));
            txtAmount.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getAvailableBalance()));
        } else {
            txtAmount.setText(AmountFormatter.formatAmount(account.getCurrentBalance()));
            txtAmount.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
        }
        return rowView;
    }

}
