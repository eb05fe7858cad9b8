/*
 * Each row is a bare TextView created in code, with no layout file. Binding writes the payee name
 * and sets a click listener that hands that bill to the listener given at construction. The list
 * is kept as passed in, so getItemCount follows whatever the caller's list holds.
 */
package com.banking.bankinglibrary.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

import java.util.List;

/**
 * Rows of the unpaid e-bills sheet: each names the payee and tells its listener when picked.
 */
public class UnpaidEBillAdapter extends RecyclerView.Adapter<UnpaidEBillAdapter.Holder> {

    public interface OnEBillSelectedListener {
        void onEBillSelected(EBill bill);
    }

    private final List<EBill> mBills;
    private final OnEBillSelectedListener mListener;

    public UnpaidEBillAdapter(List<EBill> bills, OnEBillSelectedListener listener) {
        mBills = bills;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This TextView becomes the holder's itemView, which onBindViewHolder casts back.
        return new Holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EBill bill = mBills.get(position);
        ((TextView) holder.itemView).setText(bill.getPayeeName());
        // The lambda captures the bill, not the position. Each bind replaces the listener left on
        // a recycled row.
        holder.itemView.setOnClickListener(v -> mListener.onEBillSelected(bill));
    }

    @Override
    public int getItemCount() {
        return mBills.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
