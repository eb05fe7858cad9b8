/*
 * Renders one row per Account in a transfer account picker, with a title, a balance, an optional
 * due or minimum-due line, an optional payoff line, and a check mark on the row at
 * selectedPosition. getView inflates or reuses a row and points the shared view fields at that
 * row's children through bindViews. It then resets the payoff line, applies branding and builds
 * the title. Finally it hands off to one bind method chosen by the account's category. The view
 * fields always refer to the row most recently passed through getView, so the bind methods only
 * make sense right after bindViews in the same call.
 */
package com.banking.bankinglibrary.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.AmountFormatter;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.FeatureFlags;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import fonts.FontLoader;

public class AccountArrayAdapter2 extends ArrayAdapter<Account> {

    public final Context context;
    public final List<Account> accounts;
    public final Typeface typeface;
    public final LayoutInflater inflater;
    /**
     * When true, loan rows drop the due date, next payment and payoff line and show available or
     * current balance instead, and credit card rows hide the minimum-due line.
     */
    public boolean summaryMode;
    /**
     * Index of the row that shows the check mark; the default -1 matches no row, so nothing is
     * checked.
     */
    public int selectedPosition = -1;

    /**
     * Children of the row currently being bound; bindViews overwrites them on every getView call,
     * so they must not be used to reach any other row.
     */
    public TextView categoryView;
    public TextView nameView;
    public TextView amountView;
    public TextView miscView;
    public TextView miscLine2View;

    /**
     * The same list object is handed to ArrayAdapter and kept in accounts, which getItem reads;
     * the branding typeface is looked up once here rather than per row.
     */
    public AccountArrayAdapter2(Context context,
            int textViewResourceId,
            List<Account> objects,
            boolean summaryMode,
            Dialog dialog,
            int selectedPosition) {
        super(context, textViewResourceId, objects);
        accounts = objects;
        this.context = context;
        typeface = FontLoader.loadFont(context, 13);
        inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.summaryMode = summaryMode;
        this.selectedPosition = selectedPosition;
    }
    @Override
    public Account getItem(int position) {
        return accounts.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Account account = getItem(position);

        // Reuses a recycled row when one is supplied; a new row is inflated without attaching it
        // to the parent, because the list attaches rows itself.
        View rowView = convertView;

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.ensenta_modern_ui_transfer_popup_list_row,
                    parent,
                    false);
        }

        // Tags the row with its Account so code holding only the view can get the account back.
        rowView.setTag(account);

        bindViews(rowView);

        // A recycled row may still show a payoff line from an earlier loan, so it is hidden first
        // and only the loan binders turn it back on.
        hidePayoff();

        applyTheme();

        // 'Check' selected account
        ImageView checkImage = (ImageView) rowView.findViewById(R.id.check_image);
        // Example: with selectedPosition 2, only the third row shows the tinted check, and every
        // other row gets GONE, including recycled rows that were checked before.
        if (position == selectedPosition) {
            checkImage.setColorFilter(BrandingStyles.INSTANCE.getBrandLinkColor());
            checkImage.setVisibility(View.VISIBLE);
        }
        else {
            checkImage.setVisibility(View.GONE);
        }

        String title;

        // Uses the nickname when it is set and falls back to the description when the nickname is
        // null or empty.
        if (TextUtils.isEmpty(account.getNickName())) {
            title = account.getDescription();
        }
        else {
            title = account.getNickName();
        }

        //Ownership Types, add the primaryHolderName Here
        if (Account.AccountOwnershipEnum.JOINT.toString()
                .equals(account.getOwnershipType()) && !TextUtils.isEmpty(account.getPrimaryHolderName())) {
            // For a joint account with a holder name, the name is appended after a space, so
            // "Savings" becomes "Savings " followed by the name.
            title = title + " " + account.getPrimaryHolderName();
        }

        // nameView receives the holder name but ends up hidden; the name reaches the screen only
        // through the title.
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(account.getPrimaryHolderName());
        nameView.setVisibility(View.GONE);

        String accountNumber = account.getDisplayAccNumber();
        String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();

        // Example: member number "77" with account number "1234" gives "Checking (77:1234)", only
        // the account number gives "Checking (1234)", only the member number gives "Checking
        // (77)", and neither leaves the title unchanged.
        if (!TextUtils.isEmpty(accountNumber) && !TextUtils.isEmpty(primaryMemberNumber)) {
            title += " ("+String.format("%s:%s",primaryMemberNumber, accountNumber)+")";
        }
        else if (!TextUtils.isEmpty(accountNumber)) {
            title += " (" + accountNumber + ")";
        }
        else if (!TextUtils.isEmpty(primaryMemberNumber)) {
            title += " (" + primaryMemberNumber + ")";
        }
        categoryView.setText(title);

        /* Bind the rest of the fields of the account to the view */
        if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
            // Categories are matched case-insensitively, and LOAN splits on whether the account
            // type is CREDIT_CARD_LOAN. A null or unknown category falls to the last branch, which
            // blanks the amount and hides the misc line.
            bindDeposit(account);
        }
        else if ("LOAN".equalsIgnoreCase(account.getCategory()) && account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            bindLoan(account);
        }
        else if ("LOAN".equalsIgnoreCase(account.getCategory()) && account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            bindCreditCardLoan(account);
        }
        else if ("INVESTMENT".equalsIgnoreCase(account.getCategory())) {
            bindInvestment(account);
        }
        else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory())) {
            bindCrossUserAccount();
        }
        else {
            miscView.setVisibility(View.GONE);
            amountView.setText("");
            amountView.setContentDescription(null);
        }
        return rowView;
    }

    /**
     * Redraws all rows, because both the previously checked row and the newly checked row need
     * rebinding.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Must run before every other bind method in getView, since they all write through these
     * fields.
     */
    public final void bindViews(View rowView) {
        categoryView = (TextView) rowView.findViewById(R.id.tr_acc_category);
        nameView = (TextView) rowView.findViewById(R.id.tr_acc_name);
        amountView = (TextView) rowView.findViewById(R.id.tr_acc_amount);
        miscView = (TextView) rowView.findViewById(R.id.tr_acc_misc);
        miscLine2View = (TextView) rowView.findViewById(R.id.tr_acc_misc_line_2);
    }

    public final void hidePayoff() {
        miscLine2View.setVisibility(View.GONE);
    }

    /**
     * Shows the available balance, or the current balance when available is null or empty. The
     * spoken description starts with the amount_accessibility string, a prefix no other binder
     * here adds.
     */
    public final void bindDeposit(Account account) {
        //MISC is not applicable for Deposit accounts.
        miscView.setVisibility(View.GONE);
        amountView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(account.getAvailableBalance())) {
            amountView.setText(AmountFormatter.formatAmount(account.getCurrentBalance()));
            amountView.setContentDescription(Utils.getStringResource(R.string.amount_accessibility)+
                    AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
        }
        else {
            amountView.setText(AmountFormatter.formatAmount(account.getAvailableBalance()));
            amountView.setContentDescription(Utils.getStringResource(R.string.amount_accessibility) +
                    AccessibilityHelper.formatAmountForAccessibility(account.getAvailableBalance()));
        }
    }

    /**
     * In full mode this shows "due" with the date formatted like "Mar 5", the next payment (or the
     * current balance when none is set), and possibly a payoff line. In summary mode it shows the
     * available balance when hasAvailableBalance is true, otherwise the current balance, and the
     * payoff line stays hidden from hidePayoff.
     */
    public final void bindLoan(Account account) {
        miscView.setVisibility(View.VISIBLE);
        amountView.setVisibility(View.VISIBLE);
        if (!summaryMode && !TextUtils.isEmpty(account.getDueDate())) {
            miscView.setText(Utils.getFormattedString(R.string.due_prefix,
                    DateFormatter.formatDate(account.getDueDate(), "MMM d")));
        }
        else {
            miscView.setVisibility(View.GONE);
        }
        if (!summaryMode) {
            if (!TextUtils.isEmpty(account.getNextPayment())) {
                amountView.setText(AmountFormatter.formatAmount(account.getNextPayment()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getNextPayment()));
            }
            else {
                amountView.setText(AmountFormatter.formatAmount(account.getCurrentBalance()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
            }
            // Payoff is compared after formatting both it and "0.00" with formatCurrency, so any
            // value that formats the same as zero hides the line; a true isMlbStatusClosed flag
            // also hides it.
            String payoffAmount = account.getPayOffAmount();
            boolean isMlbStatusClsd = FeatureFlags.isMlbStatusClosed();
            //show the label payoff because the payoff amount's value is not 0.00 and its field is neither null nor empty.
            if (!TextUtils.isEmpty(payoffAmount) && !Utils.formatCurrency(
                    payoffAmount).equals(Utils.formatCurrency("0.00")) && !isMlbStatusClsd) {
                miscLine2View.setText(Utils.getFormattedString(
                        R.string.transfer_to_account_payoff_text,
                        Utils.formatCurrency(payoffAmount)));
                miscLine2View.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (account.hasAvailableBalance()) {
                amountView.setText(AmountFormatter.formatAmount(account.getAvailableBalance()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getAvailableBalance()));
            }
            else {
                amountView.setText(AmountFormatter.formatAmount(account.getCurrentBalance()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
            }
        }
    }

    /**
     * Credit card loans show the current balance, possibly replaced by the available balance, plus
     * a minimum-due line in full mode and a payoff line under the same rule as other loans.
     */
    public final void bindCreditCardLoan(Account account) {
        miscView.setVisibility(View.VISIBLE);
        amountView.setVisibility(View.VISIBLE);
        String nextPayment = AmountFormatter.formatAmount(account.getNextPayment());
        String stmtBalance = AmountFormatter.formatAmount(account.getLastStateMentBal());
        // The minimum-due text depends on which formatted strings are non-empty: both give the
        // combined message, one gives its single message, and neither gives blank text. Emptiness
        // is tested after formatting.
        if (!summaryMode) {
            if (!TextUtils.isEmpty(nextPayment) && !TextUtils.isEmpty(stmtBalance)) {
                miscView.setText(String.format(context.getString(R.string.Tranfer_min_due_of_message),
                        nextPayment,
                        stmtBalance));
            }
            else if (TextUtils.isEmpty(nextPayment) && !TextUtils.isEmpty(stmtBalance)) {
                miscView.setText(String.format(context.getString(R.string.Tranfer_stmt_bal_message),
                        stmtBalance));
            }
            else if (TextUtils.isEmpty(stmtBalance) && !TextUtils.isEmpty(nextPayment)) {
                miscView.setText(String.format(context.getString(R.string.Tranfer_min_due_message),
                        nextPayment));
            }
            else {
                miscView.setText("");
            }
        }
        else {
            miscView.setVisibility(View.GONE);
            miscView.setText("");
        }
        // The current balance is written first as a default, and the payoff branch below may
        // overwrite it.
        amountView.setText(AmountFormatter.formatAmount(account.getCurrentBalance()));
        amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));

        // If the payoff line shows, the amount stays at the current balance and miscView keeps its
        // visibility. Otherwise the misc line is hidden even in full mode, and the amount switches
        // to the available balance when the account has one.
        String payoffAmount = account.getPayOffAmount();
        boolean isMlbStatusClsd = FeatureFlags.isMlbStatusClosed();
        //show the label payoff because the payoff amount's value is not 0.00 and its field is neither null nor empty.
        if (!TextUtils.isEmpty(payoffAmount) && !Utils.formatCurrency(payoffAmount)
                .equals(Utils.formatCurrency("0.00")) && !isMlbStatusClsd) {
            miscLine2View.setText(Utils.getFormattedString(R.string.transfer_to_account_payoff_text,
                    Utils.formatCurrency(payoffAmount)));
            miscLine2View.setVisibility(View.VISIBLE);
        }
        else {
            miscView.setVisibility(View.GONE);
            if (account.hasAvailableBalance()) {
                amountView.setText(AmountFormatter.formatAmount(account.getAvailableBalance()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getAvailableBalance()));
            }
            else {
                amountView.setText(AmountFormatter.formatAmount(account.getCurrentBalance()));
                amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
            }
        }
    }

    /**
     * Investment rows show the current balance with no misc line.
     */
    public final void bindInvestment(Account account) {
        miscView.setVisibility(View.GONE);
        amountView.setVisibility(View.VISIBLE);
        amountView.setText(AmountFormatter.formatAmount(account.getCurrentBalance()));
        amountView.setContentDescription(AccessibilityHelper.formatAmountForAccessibility(account.getCurrentBalance()));
    }

    /**
     * Shows the Transfer_linked string instead of an amount and clears the spoken description so
     * an earlier row's amount isn't read out.
     */
    public final void bindCrossUserAccount() {
        miscView.setVisibility(View.GONE);
        amountView.setVisibility(View.VISIBLE);
        amountView.setText(context.getString(R.string.Transfer_linked));
        amountView.setContentDescription(null);
    }

    /**
     * The category title takes the brand button color and the other text views take the divider
     * color; all get the default brand typeface. This runs for every row, so recycled rows pick up
     * the current branding.
     */
    public final void applyTheme() {
        categoryView.setTextColor(BrandingStyles.INSTANCE.getBrandButtonColor());
        categoryView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
        nameView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
        nameView.setTextColor(BrandingStyles.INSTANCE.getBrandDividerColor());
        amountView.setTextColor(BrandingStyles.INSTANCE.getBrandDividerColor());
        amountView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
        miscView.setTextColor(BrandingStyles.INSTANCE.getBrandDividerColor());
        miscView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
        miscLine2View.setTextColor(BrandingStyles.INSTANCE.getBrandDividerColor());
        miscLine2View.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());

    }

}
