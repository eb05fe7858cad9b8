/*
 * Shows auto-pay payment rules as list rows and reports a turn-off tap to a PaymentRuleListener
 * with the row's position. getView uses a RuleViewHolder stored in the row's tag to avoid repeated
 * view lookups. It wraps each rule in a BillPayPaymentRuleViewModel, which supplies the title, the
 * summary and an optional end configuration text.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;

import java.util.List;

import listeners.PaymentRuleListener;

public class PaymentRuleAdapter extends ArrayAdapter<PaymentRule> {

    public PaymentRuleListener listener;
    public LayoutInflater inflater;

    public PaymentRuleAdapter(Context context, List<PaymentRule> paymentRules, PaymentRuleListener listener) {
        super(context, 0, paymentRules);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        RuleViewHolder holder;
        // A new row gets a holder in its tag. A recycled row is assumed to come from here, so its
        // tag is cast to RuleViewHolder.
        if (convertView == null) {
            holder = new RuleViewHolder();
            view = inflater.inflate(R.layout.bill_pay_auto_pay_row, parent, false);
            holder.titleView = (TextView) view.findViewById(R.id.auto_pay_rule_title);
            holder.summaryView = (TextView) view.findViewById(R.id.auto_pay_rule_summary_text);
            holder.endConfigView = (TextView) view.findViewById(R.id.auto_pay_end_configuration_text);
            holder.turnOffView = (TextView) view.findViewById(R.id.auto_pay_turn_off);
            view.setTag(holder);
        } else {
            holder = (RuleViewHolder) convertView.getTag();
            view = convertView;
        }
        PaymentRule rule = getItem(position);
        // A null rule leaves the row untouched, so a recycled row keeps the previous rule's text
        // and click handler.
        if (rule != null) {
            BillPayPaymentRuleViewModel model = new BillPayPaymentRuleViewModel(rule);
            // The title depends on the position as well as the rule.
            String title = model.getTitle(position);
            holder.titleView.setText(title);
            holder.titleView.setContentDescription(title);
            String summary = model.getSummary();
            holder.summaryView.setText(summary);
            holder.summaryView.setContentDescription(summary);
            // Reset to gone on every bind so a recycled row does not keep another rule's end
            // configuration.
            holder.endConfigView.setVisibility(View.GONE);
            String endConfig = model.getEndConfiguration();
            if (!TextUtils.isEmpty(endConfig)) {
                holder.endConfigView.setVisibility(View.VISIBLE);
                holder.endConfigView.setText(endConfig);
                holder.endConfigView.setContentDescription(endConfig);
            }
            // Each bind replaces the listener with one that captures this call's position. The
            // listener field must be non-null by the time the view is tapped.
            holder.turnOffView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTurnOffRule(position);
                }
            });
        }

        return view;
    }

    public static class RuleViewHolder {
        public TextView titleView;
        public TextView summaryView;
        public TextView endConfigView;
        public TextView turnOffView;

        public RuleViewHolder() {}
    }

}
