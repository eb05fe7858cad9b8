/*
 * Renders each account as a row in a transfer list, choosing which balance and which extra lines
 * to show from the account's category and from the isSource flag. getView inflates or reuses a
 * row, then findViews points the shared TextView fields at that row's children. Every bind method
 * and helper works on whichever row findViews saw last, so they must run after findViews within
 * the same getView call. Before dispatching on category, getView resets the second misc line,
 * applies the typeface and fills the name, number and owner lines. The bind methods then set the
 * amount and misc lines.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.AmountFormatter;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.FeatureFlags;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import fonts.FontLoader;

public class AccountArrayAdapter extends ArrayAdapter<Account> {
    public final List<Account> accounts;
    public final Context context;
    public final Typeface typeface;
    public final LayoutInflater inflater;
    /**
     * These fields point at the children of the row currently being bound and are reassigned by
     * findViews on each getView, so they only hold meaning during that call.
     */
    public TextView categoryView;
    public TextView amountView;
    public TextView miscView;
    public TextView miscLine2View;
    public TextView numberView;
    public TextView ownerView;
    /**
     * When true, loan and credit-card rows show the available balance (or the current balance if
     * there is none) and hide the due, minimum and payoff text. When false they show payment
     * details instead.
     */
    public boolean isSource;

    public AccountArrayAdapter(Context context, int resourceId, List<Account> accounts, boolean isSource) {
        super(context, resourceId, accounts);
        this.accounts = accounts;
        this.context = context;
        // Loaded once here, then set on all six row views by applyTypeface on each bind.
        typeface = FontLoader.load(context, 13);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isSource = isSource;
    }

    public final void bindCreditCardLoan(Account account) {
        miscView.setVisibility(View.VISIBLE);
        amountView.setVisibility(View.VISIBLE);
        String minDue = AmountFormatter.format(account.getNextPayment());
        String stmtBal = AmountFormatter.format(account.getLastStateMentBal());
        if (!isSource) {
            // For non-source lists, the misc line picks a message by which formatted values are
            // non-empty. Both values give the combined minimum-due message, only one gives that
            // value's single message, and neither hides the line.
            String text = "";
            if (!TextUtils.isEmpty(minDue) && !TextUtils.isEmpty(stmtBal)) {
                text = String.format(context.getString(R.string.Tranfer_min_due_of_message), minDue,
                                                                                    stmtBal);
            } else if (TextUtils.isEmpty(minDue) && !TextUtils.isEmpty(stmtBal)) {
                text = String.format(context.getString(R.string.Tranfer_stmt_bal_message),
                                                                                        stmtBal);
            } else if (TextUtils.isEmpty(stmtBal) && !TextUtils.isEmpty(minDue)) {
                text = String.format(context.getString(R.string.Tranfer_min_due_message), minDue);
            } else {
                miscView.setVisibility(View.GONE);
            }
            // This runs on every non-source path, so when both values are empty the hidden line is
            // also cleared to an empty string rather than keeping a recycled row's text.
            miscView.setText(text);
            // Credit-card rows in a non-source list always show the current balance, whatever the
            // available balance is.
            amountView.setText(AmountFormatter.format(account.getCurrentBalance()));
            amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
            String payoffAmt = account.getPayOffAmount();
            boolean isAccPayOffHidden = FeatureFlags.isPayoffHidden();
            // The payoff line appears only when the payoff string is non-empty, formats
            // differently from 0.00 and is not hidden by the feature flag. Otherwise it stays gone
            // from the hideMiscLine2 call in getView. Comparing formatted strings treats any
            // payoff that formats the same as 0.00 as zero.
            if (!TextUtils.isEmpty(payoffAmt)){
                if(!Utils.formatCurrency(payoffAmt).equals(Utils.formatCurrency("0.00")))
                    if(!isAccPayOffHidden){
                        miscLine2View.setText(Utils.getFormattedString(R.string
                                .transfer_to_account_payoff_text,
                                Utils.formatCurrency(payoffAmt)));
                        miscLine2View.setVisibility(View.VISIBLE);
                    }
            }
        } else {
            miscView.setVisibility(View.GONE);
            // Source rows prefer the available balance when the account reports one and fall back
            // to the current balance.
            if (account.hasAvailableBalance()) {
                amountView.setText(AmountFormatter.format(account.getAvailableBalance()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getAvailableBalance()));
            } else {
                amountView.setText(AmountFormatter.format(account
                        .getCurrentBalance()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
            }
        }
    }

    /**
     * Linked accounts show a fixed label in place of an amount. Clearing the content description
     * stops a recycled row's spoken amount from being kept.
     */
    public final void bindLinkedAccount() {
        miscView.setVisibility(View.GONE);
        amountView.setVisibility(View.VISIBLE);
        amountView.setText(context.getString(R.string.Transfer_linked));
        amountView.setContentDescription(null);
    }

    /**
     * Deposits show the available balance unless its string is empty, in which case they show the
     * current balance. Unlike the loan paths, this tests the string rather than
     * hasAvailableBalance. The spoken text is prefixed with the amount_accessibility string.
     */
    public final void bindDeposit(Account account) {
        miscView.setVisibility(View.GONE);
        amountView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(account.getAvailableBalance())) {
            amountView.setText(AmountFormatter.format(account.getCurrentBalance()));
            amountView.setContentDescription(Utils.getStringResource(R.string.amount_accessibility)+ AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
        } else {
            amountView.setText(AmountFormatter.format(account.getAvailableBalance()));
            amountView.setContentDescription(Utils.getStringResource(R.string.amount_accessibility)+ AccessibilityHelper.formatAmountForAccessibility(account.getAvailableBalance()));
        }
    }

    /**
     * Investments always show the current balance with no misc line, whatever isSource is.
     */
    public final void bindInvestment(Account account) {
        miscView.setVisibility(View.GONE);
        amountView.setVisibility(View.VISIBLE);
        amountView.setText(AmountFormatter.format(account.getCurrentBalance()));
        amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
    }

    public final void bindLoan(Account account) {
        miscView.setVisibility(View.VISIBLE);
        amountView.setVisibility(View.VISIBLE);
        // The due line shows only for non-source lists with a due date, formatted with the pattern
        // MMM d (abbreviated month and day) after the due prefix.
        if (isSource || TextUtils.isEmpty(account.getDueDate())) {
            miscView.setVisibility(View.GONE);
        } else {
            miscView.setText(Utils.getFormattedString(R.string.due_prefix, DateFormatter.format(account.getDueDate(), "MMM d")));
        }
        if (!isSource) {
            // Non-source loans show the next payment amount, falling back to the current balance
            // when no next payment is given.
            if (!TextUtils.isEmpty(account.getNextPayment())) {
                amountView.setText(AmountFormatter.format(account.getNextPayment()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getNextPayment()));
            } else {
                amountView.setText(AmountFormatter.format(account.getCurrentBalance()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
            }
            // This is the same payoff rule as for credit-card loans: non-empty, not formatting as
            // 0.00, and not hidden by the flag.
            String payoffAmt = account.getPayOffAmount();
            boolean isAccPayOffHidden = FeatureFlags.isPayoffHidden();
            if (!TextUtils.isEmpty(payoffAmt)){
                if (!Utils.formatCurrency(payoffAmt).equals(Utils.formatCurrency("0.00")))
                    if(!isAccPayOffHidden){
                        miscLine2View.setText(Utils.getFormattedString(R.string
                                .transfer_to_account_payoff_text,
                                Utils.formatCurrency(payoffAmt)));
                        miscLine2View.setVisibility(View.VISIBLE);
                    }
            }
        } else {
            // Source loans use the same balance choice as source credit-card rows.
            if (account.hasAvailableBalance()) {
                amountView.setText(AmountFormatter.format(account.getAvailableBalance()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getAvailableBalance()));
            } else {
                amountView.setText(AmountFormatter.format(account
                        .getCurrentBalance()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Account account = getItem(position);
        // A recycled row is reused when offered. Every field is rewritten below, and hideMiscLine2
        // resets the one line that the bind methods only ever turn on.
        if (convertView == null) {
            view = inflater.inflate(R.layout.transfer_popup_list_row, parent, false);
        } else {
            view = convertView;
        }
        // Tags the row with its account so the account can be read back from the view.
        view.setTag(account);
        findViews(view);
        hideMiscLine2();
        applyTypeface();
        // Falls back to the description when no nickname is set.
        if (TextUtils.isEmpty(account.getNickName())) {
            categoryView.setText(account.getDescription());
        } else {
            categoryView.setText(account.getNickName());
        }
        String maskedNumber = account.getDisplayAccNumber();
        String xclNumber = account.getDisplayPrimaryMemberNumber();
        // With both numbers present the text is xclNumber:maskedNumber, e.g. A and B give A:B. If
        // xclNumber is empty, the masked number is shown alone, even if it is empty too. Otherwise
        // only xclNumber remains.
        if (!TextUtils.isEmpty(maskedNumber) && !TextUtils.isEmpty(xclNumber)) {
            numberView.setText(String.format("%s:%s", xclNumber, maskedNumber));
        } else if (TextUtils.isEmpty(xclNumber)) {
            numberView.setText(maskedNumber);
        } else {
            numberView.setText(xclNumber);
        }
        // The owner line appears only for joint accounts that have a primary holder name. The
        // ownership string is compared with the enum constant's toString.
        if ((Account.AccountOwnershipEnum.JOINT.toString()).equals(account.getOwnershipType())
                && !TextUtils.isEmpty(account.getPrimaryHolderName())) {
            ownerView.setVisibility(View.VISIBLE);
            ownerView.setText(account.getPrimaryHolderName());
        } else {
            ownerView.setVisibility(View.GONE);
        }
        // Categories match case-insensitively. LOAN splits on whether the account type is
        // CREDIT_CARD_LOAN, and any other category clears the amount and hides the misc line.
        if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
            bindDeposit(account);
        } else if ("LOAN".equalsIgnoreCase(account.getCategory())
                && account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            bindLoan(account);
        } else if ("LOAN".equalsIgnoreCase(account.getCategory())
                && account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            bindCreditCardLoan(account);
        } else if ("INVESTMENT".equalsIgnoreCase(account.getCategory())) {
            bindInvestment(account);
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory())) {
            bindLinkedAccount();
        } else {
            miscView.setVisibility(View.GONE);
            amountView.setText("");
            amountView.setContentDescription(null);
        }
        return view;
    }

    /**
     * Reads from the list stored in the accounts field, so getView binds the same entries the
     * constructor was given.
     */
    @Override
    public Account getItem(int position) {
        return accounts.get(position);
    }

    /**
     * Must run before hideMiscLine2, applyTypeface or any bind method, since they all dereference
     * these fields.
     */
    public final void findViews(View view) {
        categoryView = (TextView) view.findViewById(R.id.tr_acc_category);
        numberView = (TextView) view.findViewById(R.id.tr_acc_number);
        ownerView = (TextView) view.findViewById(R.id.tr_acc_name);
        amountView = (TextView) view.findViewById(R.id.tr_acc_amount);
        miscView = (TextView) view.findViewById(R.id.tr_acc_misc);
        miscLine2View = (TextView) view.findViewById(R.id.tr_acc_misc_line_2);
    }

    public final void hideMiscLine2() {
        miscLine2View.setVisibility(View.GONE);
    }

    public final void applyTypeface() {
        categoryView.setTypeface(typeface);
        numberView.setTypeface(typeface);
        ownerView.setTypeface(typeface);
        amountView.setTypeface(typeface);
        miscView.setTypeface(typeface);
        miscLine2View.setTypeface(typeface);
    }
}
