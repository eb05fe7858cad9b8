package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;

/**
 * A payment rule as a row of PaymentRuleAdapter shows it: its number in the list, what it pays, how
 * often and from when, and when it ends.
 */
public class BillPayPaymentRuleViewModel extends BillPayRecurringRuleViewModel {

    public BillPayPaymentRuleViewModel(PaymentRule rule) {
        super(rule);
    }

    /** Rows are numbered from 1. */
    public String getTitle(int position) {
        return Utils.getFormattedString(R.string.bill_pay_payment_rule_title, position + 1);
    }

    public String getSummary() {
        return Utils.getFormattedString(R.string.bill_pay_payment_rule_summary, getAmountText(), getFrequencyText(), getStartDateText());
    }

    /** Empty for a rule that runs until it is turned off. */
    public String getEndConfiguration() {
        return getSummaryUntilText();
    }
}
