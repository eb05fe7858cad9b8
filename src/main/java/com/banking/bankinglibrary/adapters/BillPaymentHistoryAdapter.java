/*
 * Shows a list of bill payments as RecyclerView rows with date, amount and status, and posts a
 * selection event carrying the payment id when a row is tapped. onCreateViewHolder inflates the
 * history row and the holder caches its three TextViews. onBindViewHolder hands the holder a
 * payment through getPaymentAt, and the holder keeps that payment so its click handler can read
 * the id.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import events.BillPaymentSelectedEvent;

import java.util.List;

public class BillPaymentHistoryAdapter extends RecyclerView.Adapter<BillPaymentHistoryAdapter.PaymentViewHolder> {

    public final Context context;
    public final List<BillPaymentViewModel> payments;

    public BillPaymentHistoryAdapter(Context context, List<BillPaymentViewModel> payments) {
        this.payments = payments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    /**
     * Positions at or past the end map to the last payment, e.g. a size of 3 and a position of 5
     * return index 2. This path needs at least one payment, because get(size - 1) on an empty list
     * throws.
     */
    public final BillPaymentViewModel getPaymentAt(int position) {
        BillPaymentViewModel payment;
        if (position < payments.size()) {
            payment = payments.get(position);
        } else {
            payment = payments.get(payments.size() - 1);
        }
        return payment;
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        holder.bind(getPaymentAt(position));
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bill_pay_payee_history_item,
                parent, false);
        return new PaymentViewHolder(view);
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Assigned in bind and read by onClick, so onClick relies on bind having run first.
         */
        public BillPaymentViewModel payment;
        public TextView dateView;
        public TextView amountView;
        public TextView statusView;

        public PaymentViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.payment_date);
            amountView = (TextView) view.findViewById(R.id.payment_amount);
            statusView = (TextView) view.findViewById(R.id.payment_status);
            view.setOnClickListener(this);
        }

        public void bind(BillPaymentViewModel payment) {
            this.payment = payment;
            String date =  payment.getDisplayDate();
            dateView.setText(date);
            dateView.setContentDescription(date);
            // The visible text is the bare digits, while the spoken description uses the formatted
            // amount.
            amountView.setText(this.payment.getAmountDigits());
            amountView.setContentDescription(this.payment.getFormattedAmount());
            statusView.setText(this.payment.getStatusText());
            statusView.setContentDescription(this.payment.getStatusText());
        }

        @Override
        public void onClick(View v) {
            // Posts the event through the object returned by Utils.getCachedInstance, sending only
            // the id rather than the whole view model.
            Utils.getCachedInstance().post(new BillPaymentSelectedEvent(payment.getPaymentId()));
        }
    }
}
