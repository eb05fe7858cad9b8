/*
 * A spinner adapter over deposit accounts built on ArrayAdapter. The collapsed selection and the
 * dropdown rows come from the platform's simple spinner layouts. Both then pass through bindName,
 * which puts the account name in place of the default text ArrayAdapter writes.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import rdc.RdcAccount;

/**
 * The account picker of the check capture screen: one row per deposit account, showing its name.
 */
public class RDCAccountPickerAdapter extends ArrayAdapter<RdcAccount> {

    public RDCAccountPickerAdapter(@NonNull Context context, @NonNull List<RdcAccount> accounts) {
        super(context, android.R.layout.simple_spinner_item, accounts);
        // The open dropdown list uses its own row layout, separate from the collapsed view.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return bindName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return bindName(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Text is set only when the row is a TextView and the position has an account; otherwise the
     * row is returned exactly as ArrayAdapter built it.
     */
    private View bindName(View row, int position) {
        RdcAccount account = getItem(position);
        if (row instanceof TextView && account != null) {
            ((TextView) row).setText(account.getAccountName());
        }
        return row;
    }
}
