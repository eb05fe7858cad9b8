/*
 * Wraps one RecurringRule for the bill-pay recurring-payment screens: it turns the rule's amounts,
 * dates, frequency and end condition into display strings, and writes user edits back into the
 * same rule object. Parsed dates, formatted amounts and the chosen frequency are cached in public
 * fields and filled lazily by the getters, so the text getters call getStartDate or getEndDate
 * first. The end condition is read with one order of precedence throughout: an end date wins, then
 * a positive payment count, otherwise the rule runs until cancelled. Frequency options and
 * frequency selection share one list order, so a picker index maps back to the same enum constant.
 */
package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.SelectionItem;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.RecurringRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.utils.AmountFormatter;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BillPayRecurringRuleViewModel {
    /**
     * Cached formatted payment amount; rebuilt from the rule whenever empty, and refreshed by
     * setPaymentAmount.
     */
    public String amountText;
    /**
     * Cached formatted final amount; cleared to null whenever the rule's final amount is removed.
     */
    public String finalAmountText;

    /**
     * Choices for how a recurring rule ends; the constant names double as SelectionItem keys in
     * buildUntilOptions and findSelectedUntilOption.
     */
    public enum RecurringRuleUntilEnum {
        AUTO_PAY_I_CANCEL(R.string.bill_pay_automatic_payment_end_configuration_i_cancel),
        AUTO_PAY_NUMBER_OF_PAYMENT(R.string.bill_pay_automatic_payment_end_configuration_no_of_payments),
        AUTO_PAY_END_DATE(R.string.bill_pay_automatic_payment_end_configuration_end_date);

        private final int mStringResId;

        private RecurringRuleUntilEnum(int stringResId_) {
            mStringResId = stringResId_;
        }

        public int getStringResId() {
            return mStringResId;
        }
    }

    public enum RecurringRuleFrequencyEnum {
        ANNUALLY(R.string.bill_pay_recurring_payment_freq_annually),
        SEMI_ANNUALLY(R.string.bill_pay_recurring_payment_freq_semi_annually),
        QUATERLY(R.string.bill_pay_recurring_payment_freq_quarterly),
        EVERY_4_MONTHS(R.string.bill_pay_recurring_payment_freq_four_months),
        BI_MONTHLY(R.string.bill_pay_recurring_payment_freq_bi_monthly),
        MONTHLY(R.string.bill_pay_recurring_payment_freq_monthly),
        EVERY_4_WEEKS(R.string.bill_pay_recurring_payment_freq_every_four_weeks),
        SEMI_MONTHLY(R.string.bill_pay_recurring_payment_freq_semi_monthly),
        BI_WEEKLY(R.string.bill_pay_recurring_payment_freq_bi_weekly),
        WEEKLY(R.string.bill_pay_recurring_payment_freq_weekly),
        ONE_TIME(R.string.bill_pay_recurring_payment_freq_once);

        private final int mStringResId;

        private RecurringRuleFrequencyEnum(int stringResId_) {
            mStringResId = stringResId_;
        }

        public int getStringResId() {
            return mStringResId;
        }

        /**
         * Builds the picker list by inserting each allowed constant at the head, which reverses
         * declaration order and drops ONE_TIME and EVERY_4_MONTHS. The nine results run WEEKLY,
         * BI_WEEKLY, SEMI_MONTHLY, EVERY_4_WEEKS, MONTHLY, BI_MONTHLY, QUATERLY, SEMI_ANNUALLY,
         * ANNUALLY, so index 4 is MONTHLY.
         */
        public static List<BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum> getSelectableFrequencies() {
            List<BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum> ret = new LinkedList<>();
            for (BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum frequency : BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum.values()) {
                if (BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum.ONE_TIME != frequency && BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum.EVERY_4_MONTHS != frequency) {
                    ret.add(0, frequency);
                }
            }
            return ret;
        }

    }

    /**
     * Lazily set from the rule by getFrequencyText, or set directly by setFrequency.
     */
    public BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum selectedFrequency;
    /**
     * Parsed copies of the rule's server date strings; once non-null they are not re-read from the
     * rule.
     */
    public Date startDate;
    public Date endDate;
    /**
     * The wrapped rule; setters mutate it in place rather than copying it.
     */
    public final RecurringRule rule;

    /**
     * Maps the rule's frequency string to the enum by exact constant name. Returns null for an
     * unknown name (IllegalArgumentException), for a null name and for a null rule
     * (NullPointerException).
     */
    public static BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum parseFrequency(RecurringRule rule) {
        BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum frequency = null;
        try {
            frequency = BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum.valueOf(rule.getFrequency());
        } catch (IllegalArgumentException ignored) {
        } catch (NullPointerException ex) {
            // Ignore;
        }
        return frequency;
    }

    public BillPayRecurringRuleViewModel(RecurringRule rule) {
        this.rule = rule;
    }

    public String getAmountText() {

        // Recomputes while the cache is null or empty, so a rule with no payment amount is checked
        // again on each call.
        if (TextUtils.isEmpty(amountText)) {
            final Money amount = rule.getPaymentAmount();
            amountText = amount != null ? Utils.formatCurrency(amount.getAmount()) : null;
        }

        return amountText;
    }

    public String getFinalAmountText() {

        if (TextUtils.isEmpty(finalAmountText)) {
            final Money finalAmount = rule.getFinalPaymentAmount();
            finalAmountText = finalAmount != null ? Utils.formatCurrency(finalAmount.getAmount()) : null;
        }

        return finalAmountText;

    }

    public void setPaymentAmount(String amount) {
        // Creates and attaches a Money object when the rule has none, so later reads of the rule
        // see the new amount.
        Money paymentAmount = rule.getPaymentAmount();
        if (paymentAmount == null) {
            paymentAmount = new Money();
            rule.setPaymentAmount(paymentAmount);
        }
        paymentAmount.setAmount(amount);
        paymentAmount.setCurrenyCode("USD");
        // Keeps the cached display text in step with the stored amount.
        amountText = Utils.formatCurrency(amount);
    }

    public void setFinalPaymentAmount(String finalAmount) {
        // Only a non-empty string that parses to zero or more is stored; an empty string or a
        // value that parses below zero removes the final amount from the rule and clears the
        // cached text.
        if (!TextUtils.isEmpty(finalAmount) && 0.0 <= AmountFormatter.parseAmount(finalAmount)) {
            Money finalPaymentAmount = rule.getFinalPaymentAmount();
            if (finalPaymentAmount == null) {
                finalPaymentAmount = new Money();
                rule.setFinalPaymentAmount(finalPaymentAmount);
            }
            finalPaymentAmount.setAmount(finalAmount);
            finalPaymentAmount.setCurrenyCode("USD");
            finalAmountText = Utils.formatCurrency(finalAmount);
        } else {
            rule.setFinalPaymentAmount(null);
            finalAmountText = null;
        }
    }

    public String getMemo() {
        return rule.getMemo();
    }

    public String getStartDateText() {
        // Called for its side effect of filling startDate from the rule before formatting.
        getStartDate();
        final String pattern = DateFormatter.getLocalizedPattern(Utils.getAppContext(), "EEE, MMM d");
        return DateFormatter.formatDate(startDate, pattern);
    }

    public void setMemo(String memo) {
        rule.setMemo(memo);
    }

    public boolean hasValidFinalAmount() {
        final Money finalAmount = rule.getFinalPaymentAmount();
        // A missing final amount counts as valid because it is optional, whereas a payment amount
        // must be present to be valid.
        return  finalAmount == null || AppContext.isAmountValid(finalAmount);
    }

    public boolean hasValidPaymentAmount() {
        final Money paymentAmount = rule.getPaymentAmount();
        return paymentAmount != null && AppContext.isAmountValid(paymentAmount);
    }

    public boolean isAmountAtOrAboveThreshold() {
        final Money paymentAmount = rule.getPaymentAmount();
        boolean result = false;
        if (paymentAmount != null) {
            String amount = rule.getPaymentAmount().getAmount();
            // Both sides are parsed to numbers; an amount equal to the threshold counts as at or
            // above it.
            if (AmountFormatter.parseAmount(AppContext.getAmountThreshold()) <= AmountFormatter.parseAmount(amount)) {
                result = true;
            }
        }
        return result;
    }

    public void clearRecurrenceEnd() {
        // Zero payments means no count condition, since hasEndCondition and the until texts test
        // for a count above zero.
        rule.setNumberOfPayments(0);
        rule.setEndDate(null);
        endDate = null;
        rule.setFinalPaymentAmount(null);
        finalAmountText = null;
    }

    /**
     * Returns null when there is no end date, unlike getSummaryEndDateText, which returns an empty
     * string.
     */
    public String getEndDateText() {

        getEndDate();
        String value = null;
        if (endDate != null) {
            final String pattern = DateFormatter.getLocalizedPattern(Utils.getAppContext(), "EEE, MMM d");
            value = Utils.getFormattedString(R.string.bill_pay_payment_rule_until_end_date, DateFormatter.formatDate(endDate, pattern));
        }

        return value;
    }

    public final String getSummaryEndDateText() {
        getEndDate();
        String value = "";
        if (endDate != null) {
            final String pattern = DateFormatter.getLocalizedPattern(Utils.getAppContext(), "EEE, MMM d");
            value = Utils.getFormattedString(R.string.bill_pay_summary_payment_rule_until_end_date, DateFormatter.formatDate(endDate, pattern));
        }
        return value;
    }

    public boolean hasEndCondition() {
        return !TextUtils.isEmpty(rule.getEndDate()) || rule.getNumberOfPayments() > 0;
    }


    /**
     * End date first; otherwise a positive count as a plural string; with neither it stays empty,
     * with no "until cancelled" text.
     */
    public String getSummaryUntilText() {
        String until = getSummaryEndDateText();
        if (TextUtils.isEmpty(until)) {
            int numberOfPayments = rule.getNumberOfPayments();
            if (numberOfPayments > 0) {
                until = Utils.getQuantityStringFormatted(R.plurals.bill_pay_automatic_payment_summary_end_no_of_payments_value, numberOfPayments, numberOfPayments);

            }
        }
        return until;
    }


    public String getUntilText() {
        getEndDate();
        String until = null;
        if (endDate != null) {
            final String pattern = DateFormatter.getLocalizedPattern(Utils.getAppContext(), "EEE, MMM d");
            until = DateFormatter.formatDate(endDate, pattern);
        }

        if (TextUtils.isEmpty(until)) {
            int numberOfPayments = rule.getNumberOfPayments();
            if (numberOfPayments > 0) {
                until = Utils.getQuantityStringFormatted(R.plurals.bill_pay_automatic_payment_end_configuration_no_of_payments_value, numberOfPayments, numberOfPayments);
            } else {

                until = Utils.getStringResource(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.getStringResId());
            }
        }
        return until;
    }

    /**
     * Picks the option key by the same precedence as the until texts; returns null when the list
     * lacks that key, for example when the number-of-payments option was left out of
     * buildUntilOptions.
     */
    public SelectionItem findSelectedUntilOption(ArrayList<SelectionItem> options) {
        SelectionItem selection = null;
        if (options != null) {
            if (!TextUtils.isEmpty(rule.getEndDate())) {
                selection = findOptionByKey(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.name(), options);
            } else if (rule.getNumberOfPayments() > 0) {
                selection = findOptionByKey(RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.name(), options);
            } else {
                selection = findOptionByKey(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.name(), options);
            }
        }
        return selection;

    }

    /**
     * Returns the first item whose key matches case-insensitively, skipping null items and null
     * keys; options must not be null.
     */
    public SelectionItem findOptionByKey(String key, ArrayList<SelectionItem> options) {
        if (!TextUtils.isEmpty(key) && !options.isEmpty()) {
            for (int i = 0; i < options.size(); i++) {
                SelectionItem item = options.get(i);
                if (item != null && item.getKey() != null) {
                    if (item.getKey().equalsIgnoreCase(key)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Labels come out in getSelectableFrequencies order, so a picker index can be passed straight
     * to setFrequency.
     */
    public List<String> getFrequencyOptions() {
        List<RecurringRuleFrequencyEnum> frequencies = RecurringRuleFrequencyEnum.getSelectableFrequencies();
        List<String> frequencyOptions = new ArrayList<String>(frequencies.size());

        for (RecurringRuleFrequencyEnum frequency : frequencies) {
            frequencyOptions.add(Utils.getStringResource(frequency.getStringResId()));
        }
        return frequencyOptions;
    }

    public void setFrequency(int index) {
        List<RecurringRuleFrequencyEnum> frequencies = RecurringRuleFrequencyEnum.getSelectableFrequencies();
        // Indexes outside the nine selectable frequencies are ignored and leave both the field and
        // the rule unchanged.
        if (index >= 0 && frequencies.size() > index) {
            selectedFrequency = frequencies.get(index);
            rule.setFrequency(selectedFrequency.name());
        }
    }

    public String getFrequencyText() {
        if (selectedFrequency == null) {
            selectedFrequency = parseFrequency(rule);
        }
        return selectedFrequency != null ? Utils.getStringResource(selectedFrequency.getStringResId()) : null;
    }

    public Date getStartDate() {
        if (startDate == null) {
            startDate = DateFormatter.parseDate(rule.getStartDate());
        }
        return startDate;
    }

    public Date getEndDate() {
        // Parses from the rule only when the end-date feature is enabled; when disabled this
        // returns only a date stored by setEndDate.
        if (AppContext.isEndDateEnabled() && endDate == null) {
            endDate = DateFormatter.parseDate(rule.getEndDate());
        }
        return endDate;
    }

    public void setStartDate(Date date) {
        // Null is ignored, so these setters cannot clear a date; clearRecurrenceEnd clears the end
        // date.
        if (date != null) {
            startDate = date;
            rule.setStartDate(DateFormatter.formatDateForServer(startDate));
        }
    }

    public void setEndDate(Date date) {
        if (date != null) {
            endDate = date;
            rule.setEndDate(DateFormatter.formatDateForServer(endDate));
        }
    }

    public String getNumberOfPaymentsText() {
        // A count of zero yields an empty string, so an input field shows blank rather than "0".
        String numberOfPaymentText = "";
        int numberOfPayments = rule.getNumberOfPayments();
        if (numberOfPayments > 0) {
            numberOfPaymentText = String.valueOf(numberOfPayments);
        }
        return numberOfPaymentText;
    }

    public void setNumberOfPayments(int number) {
        // Values of zero or less are ignored; use clearRecurrenceEnd to remove a count.
        if (number > 0) {
            rule.setNumberOfPayments(number);
        }
    }

    public void setExpirationAlert(boolean available) {
        rule.setIsModelExpirationAlert(available);
    }

    public boolean isExpirationAlert() {
        return rule.isModelExpirationAlert();
    }

    /**
     * Falls back to the plain end-date label when no end date is set.
     */
    public String getUntilDisplayText() {
        String untilText = getEndDateText();
        if (TextUtils.isEmpty(untilText)) {
            untilText = Utils.getStringResource(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.getStringResId());
        }
        return untilText;
    }

    public ArrayList<SelectionItem> buildUntilOptions() {
        ArrayList<SelectionItem> untilOptions = new ArrayList<SelectionItem>();
        untilOptions.add(new SelectionItem(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.name(), Utils.getStringResource(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.getStringResId())));

        if (AppContext.isNumberOfPaymentsEnabled()) {
            untilOptions.add(new SelectionItem(RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.name(), formatNumberOfPayments(getNumberOfPaymentsText())));
        }

        if (AppContext.isEndDateEnabled()) {
            untilOptions.add(new SelectionItem(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.name(), getUntilDisplayText()));
        }
        return untilOptions;
    }

    /**
     * Expects the digit string that getNumberOfPaymentsText produces: "" gives 0 and the plain
     * label; "3" with no end date gives the highlighted plural for 3.
     */
    public String formatNumberOfPayments(String numberOfPayment) {
        int count = 0;
        String until = null;
        if (TextUtils.isEmpty(numberOfPayment)) {
            count = 0;
        } else {
            count = Integer.parseInt(numberOfPayment);
        }

        // An existing end date takes precedence, so the count is shown only when no end date is
        // set, matching the until-text order.
        if (count > 0 && (getEndDate() == null)) {
            until = Utils.getQuantityStringFormatted(R.plurals.bill_pay_automatic_payment_end_configuration_no_of_payments_value_highlighted, count, count);
        } else {
            until = Utils.getStringResource(RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.getStringResId());
        }
        return until;
    }
}
