/*
 * Fills the label, detail, balance and payoff TextViews that describe an account, and derives the
 * balance and payoff strings behind them. The account's category string, the Transfers modern-UI
 * flag and a purpose code of 100 or 101 together decide which balance getter feeds the balance
 * view and what goes in the detail and payoff views. Every write goes through setTextOrHide, so a
 * view given blank text is set GONE and a view given text becomes VISIBLE with a matching content
 * description. getAccessibilityText later reads back only the VISIBLE views to build one spoken
 * string.
 */
package com.banking.bankinglibrary.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import config.ConfigProvider;

/**
 * Utility code for updating account information
 */

public class AccountViewUtils {

    /**
     * Purpose 101 first hides payFullText and purpose 100 leaves it alone; any other purpose
     * returns before touching a view. detailText is dereferenced directly and so must not be null,
     * while balanceText and payFullText may be null because they only reach setTextOrHide.
     * labelText is never written here.
     */
    @Deprecated
    public static void updateAccountViews(Account account, int purpose,
                                          TextView labelText, TextView detailText,
                                          TextView balanceText, TextView payFullText) {
        if (purpose == 101) {
            if (payFullText != null) {
                payFullText.setVisibility(View.GONE);
            }
        } else if (purpose != 100) {
            return;
        }

        String category = account.getCategory();
        boolean showTransfer = Utils.isModernUiFeatureEnabled("Transfers");
        // Made visible up front so each branch only has to hide it or set its text; a category
        // matching no branch ends with the detail view visible and its old text kept.
        detailText.setVisibility(View.VISIBLE);

        // Categories are matched case-insensitively, and LOAN splits on whether the type enum is
        // CREDIT_CARD_LOAN.
        if ("DEPOSIT".equalsIgnoreCase(category)) {
            String balance = getAvailableBalanceOrCurrent(account);
            setTextOrHide(detailText, getAccountHolderLabel(account));
            if (showTransfer) {
                // In the modern UI the formatted amount is placed into the
                // transfer_available_balance_modern_ui pattern; otherwise the bare formatted
                // amount is shown. Every branch below makes the same choice.
                setTextOrHide(balanceText, String.format(Utils.getAppContext().getString(R.string.transfer_available_balance_modern_ui), AmountFormatter.format(balance)));
            } else {
                setTextOrHide(balanceText, AmountFormatter.format(balance));
            }
        } else if ("LOAN".equalsIgnoreCase(category) && account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            if (purpose == 101) {
                String dueDate = account.getDueDate();
                // Left empty when the account has no due date, so setTextOrHide hides the detail
                // view.
                String dueText = "";

                if (!TextUtils.isEmpty(dueDate)) {
                    dueText = Utils.getFormattedString(R.string.due_prefix,
                            DateFormatter.format(dueDate, "MMM d"));
                }
                setTextOrHide(detailText, dueText);
                if (showTransfer) {
                    setTextOrHide(balanceText, String.format(Utils.getAppContext().getString(R.string.transfer_available_balance_modern_ui), AmountFormatter.format(getPaymentBalance(account))));
                } else {
                    setTextOrHide(balanceText, AmountFormatter.format(getPaymentBalance(account)));
                }

                String payOffAmount;
                // Which payoff field is read depends on TransferUtils.useCalculatedPayOffAmount();
                // getPayoffText makes the same choice.
                if (TransferUtils.useCalculatedPayOffAmount()) {
                    payOffAmount = account.getCalculatedPayOffAmount();
                } else {
                    payOffAmount = account.getPayOffAmount();
                }

                // The payoff line is shown only when the amount is present, does not format to the
                // same currency text as zero, and is not hidden by the feature flag; otherwise the
                // empty string hides payFullText. Example: a payoff of 0.00 formats equal to zero
                // and hides the view.
                if (!TextUtils.isEmpty(payOffAmount) &&
                        !Utils.formatCurrency(payOffAmount).equals(Utils.formatCurrency("0.00")) &&
                        !FeatureFlags.isPayoffHidden()) {
                    payOffAmount = Utils.getFormattedString(R.string.transfer_to_account_payoff_text,
                            Utils.formatCurrency(payOffAmount));
                } else {
                    payOffAmount = "";
                }
                setTextOrHide(payFullText, payOffAmount);
            } else {
                detailText.setVisibility(View.GONE);
                if (showTransfer) {
                    setTextOrHide(balanceText, String.format(Utils.getAppContext().getString(R.string.transfer_available_balance_modern_ui), AmountFormatter.format(getDefaultBalance(account))));
                } else {
                    setTextOrHide(balanceText, AmountFormatter.format(getDefaultBalance(account)));
                }
            }
        } else if ("LOAN".equalsIgnoreCase(category) && account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            if (purpose == 101) {
                // Stays null when both next payment and statement balance are empty, which hides
                // the detail view; with both present, the min-due-of message carries both amounts.
                String detailTextValue = null;
                if (!TextUtils.isEmpty(account.getNextPayment()) && !TextUtils.isEmpty(account.getLastStateMentBal())) {
                    detailTextValue = Utils.getFormattedString(R.string.Tranfer_min_due_of_message,
                            AmountFormatter.format(account.getNextPayment()),
                            AmountFormatter.format(account.getLastStateMentBal()));
                } else if (TextUtils.isEmpty(account.getNextPayment()) && !TextUtils.isEmpty(account.getLastStateMentBal())) {
                    detailTextValue = Utils.getFormattedString(R.string.Tranfer_stmt_bal_message,
                            AmountFormatter.format(account.getLastStateMentBal()));
                } else if (TextUtils.isEmpty(account.getLastStateMentBal()) && !TextUtils.isEmpty(account.getNextPayment())) {
                    detailTextValue = Utils.getFormattedString(R.string.Tranfer_min_due_message,
                            AmountFormatter.format(account.getNextPayment()));
                }
                setTextOrHide(detailText, detailTextValue);
                if (showTransfer) {
                    setTextOrHide(balanceText, String.format(Utils.getAppContext().getString(R.string.transfer_available_balance_modern_ui), AmountFormatter.format(getStatementLoanBalance(account))));
                } else {
                    setTextOrHide(balanceText, AmountFormatter.format(getStatementLoanBalance(account)));
                }
                String payOffAmount;
                if (TransferUtils.useCalculatedPayOffAmount()) {
                    payOffAmount = account.getCalculatedPayOffAmount();
                } else {
                    payOffAmount = account.getPayOffAmount();
                }

                // There is no else branch here; when no payoff line is built, payFullText keeps
                // the GONE set at the top for purpose 101.
                if (!TextUtils.isEmpty(payOffAmount) &&
                        !Utils.formatCurrency(payOffAmount).equals(Utils.formatCurrency("0.00")) &&
                        !FeatureFlags.isPayoffHidden()) {
                    payOffAmount = Utils.getFormattedString(R.string.transfer_to_account_payoff_text,
                            Utils.formatCurrency(payOffAmount));
                    setTextOrHide(payFullText, payOffAmount);
                }
            } else {
                // Purpose 100 shows no detail line and uses getDefaultLoanBalance, which may show
                // a cash advance amount.
                detailText.setVisibility(View.GONE);
                if (showTransfer) {
                    setTextOrHide(balanceText, String.format(Utils.getAppContext().getString(R.string.transfer_available_balance_modern_ui), AmountFormatter.format(getDefaultLoanBalance(account))));
                } else {
                    setTextOrHide(balanceText, AmountFormatter.format(getDefaultLoanBalance(account)));
                }
            }

        } else if ("INVESTMENT".equalsIgnoreCase(category)) {
            setTextOrHide(detailText, getAccountHolderLabel(account));
            if (showTransfer) {
                setTextOrHide(balanceText, String.format(Utils.getAppContext().getString(R.string.transfer_available_balance_modern_ui), AmountFormatter.format(getCurrentBalance(account))));
            } else {
                setTextOrHide(balanceText, AmountFormatter.format(getCurrentBalance(account)));
            }
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(category)) {
            setTextOrHide(detailText, account.getPrimaryHolderName());
            // Accounts linked from another user show the holder's name and a fixed linked label
            // instead of any amount.
            setTextFromResource(balanceText, R.string.Transfer_linked);
        } else if ("TIERED_LOAN".equalsIgnoreCase(category)) {
            detailText.setVisibility(View.GONE);
            if (showTransfer) {
                setTextOrHide(balanceText, String.format(Utils.getAppContext().getString(R.string.transfer_available_balance_modern_ui), AmountFormatter.format(getAvailableOrCurrentBalance(account))));
            } else {
                setTextOrHide(balanceText, AmountFormatter.format(getAvailableOrCurrentBalance(account)));
            }
            // The balance is shown for both purposes, but the payoff line is built only for
            // purpose 101.
            if (purpose == 101) {
                String payOffAmount;
                if (TransferUtils.useCalculatedPayOffAmount()) {
                    payOffAmount = account.getCalculatedPayOffAmount();
                } else {
                    payOffAmount = account.getPayOffAmount();
                }
                if (!TextUtils.isEmpty(payOffAmount) &&
                        !Utils.formatCurrency(payOffAmount).equals(Utils.formatCurrency("0.00")) &&
                        !FeatureFlags.isPayoffHidden()) {
                    payOffAmount = Utils.getFormattedString(R.string.transfer_to_account_payoff_text,
                            Utils.formatCurrency(payOffAmount));
                } else {
                    payOffAmount = "";
                }
                setTextOrHide(payFullText, payOffAmount);
            }
        }
    }

    /**
     * Builds the accessibility text from the visible views, or returns an empty string
     * when accessibility is not enabled.
     */
    public static String collectVisibleText(TextView labelText, TextView detailText,
                                            TextView balanceText, TextView payFullText) {
        return getAccessibilityText(labelText, detailText, balanceText, payFullText);
    }

    /** Same as collectVisibleText. */
    public static String getAccessibilityText(TextView labelText, TextView detailText,
                                              TextView balanceText, TextView payFullText) {
        // Checked first, so no text is read from the views when accessibility is off.
        if (!AccessibilityHelper.isAccessibilityEnabled(Utils.getAppContext())) {
            return "";
        }
        // Each non-null VISIBLE view adds a space, its text and a carriage return, in the order
        // label, balance, detail, payoff rather than the parameter order. For example, label
        // "Savings" and balance "$10.00" give " Savings\r $10.00\r".
        StringBuilder strBuilder = new StringBuilder();
        if (labelText != null && labelText.getVisibility() == View.VISIBLE) {
            strBuilder.append(" ");
            strBuilder.append(labelText.getText());
            strBuilder.append("\r");
        }
        if (balanceText != null && balanceText.getVisibility() == View.VISIBLE) {
            strBuilder.append(" ");
            strBuilder.append(balanceText.getText());
            strBuilder.append("\r");
        }
        if (detailText != null && detailText.getVisibility() == View.VISIBLE) {
            strBuilder.append(" ");
            strBuilder.append(detailText.getText());
            strBuilder.append("\r");
        }
        if (payFullText != null && payFullText.getVisibility() == View.VISIBLE) {
            strBuilder.append(" ");
            strBuilder.append(payFullText.getText());
            strBuilder.append("\r");
        }
        return strBuilder.toString();
    }

    /**
     * Returns the formatted balance text for one account without touching any views. It uses the
     * same getters as updateAccountViews, except that LOAN accounts pass purpose straight through.
     * An unmatched category yields an empty string, and TIERED_LOAN is matched case-sensitively
     * here.
     */
    public static String getDisplayBalance(Account account, int purpose) {
        String balance = "";
        if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
            balance = AmountFormatter.format(getAvailableBalanceOrCurrent(account));
        } else if ("LOAN".equalsIgnoreCase(account.getCategory())) {
            if (account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
                balance = AmountFormatter.format(getLoanBalance(account, purpose));
            } else {
                balance = AmountFormatter.format(getPaymentOrCurrentBalance(account, purpose));
            }
        } else if ("TIERED_LOAN".equals(account.getCategory())) {
            balance = AmountFormatter.format(getAvailableOrCurrentBalance(account));
        } else if ("INVESTMENT".equalsIgnoreCase(account.getCategory())) {
            balance = AmountFormatter.format(getCurrentBalance(account));
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory())) {
            balance = Utils.getStringResource(R.string.Transfer_linked);
        }
        return balance;
    }


    public static String getDefaultBalance(Account account) {
        return getPaymentOrCurrentBalance(account, 100);
    }

    public static String getPaymentBalance(Account account) {
        return getPaymentOrCurrentBalance(account, 101);
    }

    /**
     * Purpose 100 returns the available balance when the account reports one, and the current
     * balance otherwise. Any other purpose returns the next payment, falling back to the current
     * balance when that is empty. Example: purpose 101 with an empty next payment and current
     * 250.00 gives 250.00.
     */
    public static String getPaymentOrCurrentBalance(Account account, int purpose) {

        if (purpose == 100) {
            return account.hasAvailableBalance() ? account.getAvailableBalance() : account.getCurrentBalance();
        }
        String payment = account.getNextPayment();
        if (TextUtils.isEmpty(payment)) {
            payment = account.getCurrentBalance();
        }
        return payment;
    }

    /**
     * Purpose 100 prefers the available cash advance when the accounts configuration allows
     * showing it and the account has one; otherwise it falls back to getDefaultBalance. Any other
     * purpose returns the current balance. The configuration is looked up only on the purpose 100
     * path.
     */
    public static String getLoanBalance(Account account, int purpose) {
        String balance;
        if (purpose == 100) {
            AccountsConfiguration config = ConfigProvider.get(AccountsConfiguration.class);
            if (config.shouldShowCashAdvanceAmounts() && account.hasAvailableCashAdvance()) {
                balance = account.getAvailableCashAdvance();
            } else {
                balance = getDefaultBalance(account);
            }
        } else {
            balance = account.getCurrentBalance();
        }

        return balance;
    }


    public static String getStatementLoanBalance(Account account) {
        return getLoanBalance(account, 101);
    }

    public static String getDefaultLoanBalance(Account account) {
        return getLoanBalance(account, 100);
    }

    /**
     * Only JOINT ownership produces a label; any other ownership returns an empty string. In the
     * modern UI a primary holder name is required and is formatted with the member number into the
     * joint_account_holder_name_modern_ui pattern. Otherwise the name and number are joined by a
     * space, so name N and number 42 give "N 42"; with no name, the member number alone is
     * returned.
     */
    public static String getAccountHolderLabel(Account account) {
        String ownershipLabel = "";
        String primaryName = account.getPrimaryHolderName();
        String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();
        if (Utils.isModernUiFeatureEnabled("Transfers")) {
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType()) && !TextUtils.isEmpty(primaryName)) {
                ownershipLabel = String.format(Utils.getAppContext().getString(R.string.joint_account_holder_name_modern_ui), primaryName, TextUtils.isEmpty(primaryMemberNumber) ? "" : primaryMemberNumber);
            }
        } else {
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType())) {
                if (!TextUtils.isEmpty(primaryName)) {
                    ownershipLabel = String.format("%s %s", primaryName, TextUtils.isEmpty(primaryMemberNumber) ? "" : primaryMemberNumber);
                } else {
                    ownershipLabel = primaryMemberNumber;
                }
            }
        }
        return ownershipLabel;
    }

    /**
     * Produces text only for LOAN accounts at purpose 101, applying the same presence, non-zero
     * and feature-flag checks as updateAccountViews; every other case returns an empty string.
     */
    public static String getPayoffText(Account account, int purpose) {
        String payoffText = "";
        String payoffAmount;
        if (TransferUtils.useCalculatedPayOffAmount()) {
            payoffAmount = account.getCalculatedPayOffAmount();
        } else {
            payoffAmount = account.getPayOffAmount();
        }
        if ("LOAN".equalsIgnoreCase(account.getCategory())) {
            if (purpose == 101) {
                boolean hidePayoffAmount = FeatureFlags.isPayoffHidden();
                if (!hidePayoffAmount && !TextUtils.isEmpty(payoffAmount) &&
                        !Utils.formatCurrency(payoffAmount).equals(Utils.formatCurrency("0.00"))) {
                    payoffText = Utils.getFormattedString(R.string.transfer_to_account_payoff_text,
                            Utils.formatCurrency(payoffAmount));
                }
            }
        }
        return payoffText;
    }

    public static String getCurrentBalance(Account account) {
        return account.getCurrentBalance();
    }

    /**
     * Falls back to the current balance when the available balance string is empty or exactly
     * "0.00"; for example, available 0.00 and current 12.50 gives 12.50. Any other string, such as
     * "0", is returned as is.
     */
    public static String getAvailableBalanceOrCurrent(Account account) {
        String accountBalance = account.getAvailableBalance();
        if (TextUtils.isEmpty(accountBalance) || "0.00".equals(accountBalance)) {
            accountBalance = account.getCurrentBalance();
        }
        return accountBalance;
    }

    public static String getAvailableOrCurrentBalance(Account account) {
        // Chooses by hasAvailableBalance() rather than by the string value, so a reported
        // available balance of 0.00 is still returned.
        return account.hasAvailableBalance() ? account.getAvailableBalance() : account.getCurrentBalance();
    }

    public static void clearText(TextView view) {
        // Passing null makes setTextOrHide hide the view, leaving its old text in place.
        setTextOrHide(view, null);
    }

    /** Same as clearText. */
    public static void hideView(TextView view) {
        clearText(view);
    }

    /** Same as getDisplayBalance. */
    public static String getBalanceText(Account account, int purpose) {
        return getDisplayBalance(account, purpose);
    }

    /** The destination account's extra line on the transfer form: its payoff text. */
    public static String getExtraText(Account account, int purpose) {
        return getPayoffText(account, purpose);
    }

    /** Same as collectVisibleText. */
    public static String buildAccessibilityText(TextView labelText, TextView detailText,
                                                TextView balanceText, TextView payFullText) {
        return collectVisibleText(labelText, detailText, balanceText, payFullText);
    }

    public static void setTextFromResource(TextView textView, int resId) {
        setTextOrHide(textView, Utils.getStringResource(resId));
    }

    /**
     * A null view is ignored. Text that Utils.isBlankString reports as blank sets the view GONE
     * without changing its text. Any other text becomes both the shown text and the content
     * description, so screen readers speak the same string.
     */
    public static void setTextOrHide(TextView textView, String text) {
        if (textView == null) return;

        if (Utils.isBlankString(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setContentDescription(text);
        }
    }
}
