/*
 * Shows scheduled bill payments as rows with payee name, masked account number and amount, with
 * section headers supplied through DropDownItemSource. getHeaderView fills a header row with the
 * payment's date label and the branding section colour, and getHeaderId returns the payment's id
 * hash. getView binds a row through a ScheduledPaymentViewHolder kept in the view tag. Pending or
 * in-process payments are drawn in italic.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import headers.DropDownItemSource;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.List;

public class ScheduledPaymentAdapter extends ArrayAdapter<BillPaymentViewModel> implements DropDownItemSource {

    public Context context;
    public LayoutInflater inflater;

    public ScheduledPaymentAdapter(Context context, List<BillPaymentViewModel> payments) {
        super(context, 0, payments);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Passing a null typeface with a style makes each view use the default font family in that
     * style, which replaces any custom typeface these views had.
     */
    public final void applyTypefaceStyle(ScheduledPaymentViewHolder holder, int style) {
        holder.nickNameView.setTypeface(null, style);
        holder.accountView.setTypeface(null, style);
        holder.amountView.setTypeface(null, style);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        BillPaymentViewModel payment = getItem(position);
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.bill_pay_list_items_header, parent, false);
        } else {
            view = convertView;
        }

        // Header views are reused too, so the text, description and colour are set on every call.
        TextView headerTextView = view.findViewById(R.id.bill_pay_items_header_text);
        headerTextView.setText(payment.getDateLabel());
        headerTextView.setContentDescription(payment.getDateLabel());
        headerTextView.setBackgroundColor(BrandingColors.getSectionHeaderColor());
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Positions whose payments return the same id hash report the same header id.
        return getItem(position).getIdHash();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduledPaymentViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ScheduledPaymentViewHolder();
            view = inflater.inflate(R.layout.bill_pay_scheduled_payment_row, parent, false);
            holder.nickNameView = (TextView) view.findViewById(R.id.bill_pay_payee_nick_name);
            holder.accountView = (TextView) view.findViewById(R.id.bill_pay_payee_account_number);
            holder.amountView = (TextView) view.findViewById(R.id.bill_pay_scheduled_payment_amount);
            view.setTag(holder);
        } else {
            holder = (ScheduledPaymentViewHolder) convertView.getTag();
            view = convertView;
        }
        BillPaymentViewModel payment = getItem(position);

        // The style is set on both branches so a recycled row does not stay italic.
        if (payment.isPendingOrInProcess()) {
            applyTypefaceStyle(holder, Typeface.ITALIC);
        } else {
            applyTypefaceStyle(holder, Typeface.NORMAL);
        }

        holder.nickNameView.setText(payment.getPayeeName());
        holder.nickNameView.setContentDescription(payment.getPayeeName());
        // Puts the masked number into the string_with_leading_space resource and uses the result
        // for both the text and the description.
        holder.accountView.setText(Utils.getFormattedString(R.string.string_with_leading_space, payment.getMaskedAccountNumber()));
        holder.accountView.setContentDescription(Utils.getFormattedString(R.string.string_with_leading_space, payment.getMaskedAccountNumber()));
        holder.amountView.setText(payment.getAmountDigits());
        holder.amountView.setContentDescription(payment.getFormattedAmount());
        return view;
    }

    public static class ScheduledPaymentViewHolder {
        public TextView nickNameView;
        public TextView accountView;
        public TextView amountView;

        public ScheduledPaymentViewHolder() {}
    }
}
