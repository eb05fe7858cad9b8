/*
 * Maps the accounts section of the user configuration onto fields that Gson fills by their
 * serialized names, and exposes each through a plain getter with no derivation. Only
 * maskAccountNumbersForAccountTypes starts as an empty list. suppressedFields,
 * checkImagesAllowedAccountType, creditCard and every label stay null when the JSON omits them, so
 * callers must null-check those before iterating or reading. The boolean switches are primitives
 * and read false when absent, which turns the matching display off.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.core.models.response.AccountType;
import com.di.cmf.accounts.CreditCardNumberType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Account screen settings of the user: which fields show, masking, and the labels of the
 * account detail rows.
 */
public class AccountsConfiguration implements FeatureConfiguration {
    /** Names of account attributes not to show. */
    @SerializedName("suppressedFields")
    private List<String> suppressedFields;
    /** FI account types whose numbers are masked even when masking is off. */
    @SerializedName("maskAccountNumbersForAccountTypes")
    private List<String> maskAccountNumbersForAccountTypes = new ArrayList<>();
    /** Account types whose check images may be viewed. */
    @SerializedName("checkImagesAllowedAccountType")
    private List<AccountType> checkImagesAllowedAccountType;
    /**
     * Null when absent, so getCreditCard().getAccountNumberType() needs a null check on the first
     * call.
     */
    @SerializedName("creditCard")
    private CreditCard creditCard;
    @SerializedName("showCashAdvanceAmounts")
    private boolean showCashAdvanceAmounts;
    @SerializedName("showPastDue")
    private boolean showPastDue;
    @SerializedName("showPastDueWarningIcon")
    private boolean showPastDueWarningIcon;
    @SerializedName("maskAccountNumbers")
    private boolean maskAccountNumbers;
    /**
     * Reads false when absent, so loan details stay hidden unless the JSON turns them on.
     */
    @SerializedName("showLoanAccountDetails")
    private boolean showLoanAccountDetails;
    @SerializedName("hideMemberNumber")
    private boolean hideMemberNumber;
    @SerializedName("transactionPrefixEnabled")
    private boolean transactionPrefixEnabled;
    /**
     * Display labels for the account detail rows; each stays null when the JSON omits it, leaving
     * the caller to pick a fallback text.
     */
    @SerializedName("interestLabel")
    private String interestLabel;
    @SerializedName("pastDueAmountLabel")
    private String pastDueAmountLabel;
    @SerializedName("payoffDateLabel")
    private String payoffDateLabel;
    @SerializedName("pastDueAmountDateLabel")
    private String pastDueAmountDateLabel;
    @SerializedName("pastDueInterestLabel")
    private String pastDueInterestLabel;
    @SerializedName("overdraftLimitLabel")
    private String overdraftLimitLabel;
    @SerializedName("hostPromotionBalanceLabel")
    private String hostPromotionBalanceLabel;
    @SerializedName("hostPromotionRateLabel")
    private String hostPromotionRateLabel;
    @SerializedName("hostPromotionStartDateLabel")
    private String hostPromotionStartDateLabel;
    @SerializedName("nextDueDateLabel")
    private String nextDueDateLabel;
    @SerializedName("hostPromotionTypeLabel")
    private String hostPromotionTypeLabel;
    @SerializedName("hostPromotionExpiryDateLabel")
    private String hostPromotionExpiryDateLabel;
    @SerializedName("availableCashAdvanceLabel")
    private String availableCashAdvanceLabel;
    @SerializedName("cashAdvanceLimitLabel")
    private String cashAdvanceLimitLabel;
    @SerializedName("hostPromotionEndDateLabel")
    private String hostPromotionEndDateLabel;
    @SerializedName("currentAmountDueLabel")
    private String currentAmountDueLabel;
    @SerializedName("accruedInterestLabel")
    private String accruedInterestLabel;

    /**
     * Returns the field itself, not a copy, so a change made by one caller is seen by every other
     * reader; null when the section has no suppressedFields.
     */
    public List<String> getSuppressedFields() {
        return suppressedFields;
    }

    /**
     * Empty rather than null when the JSON omits the key, because the field is initialised; a list
     * in the JSON replaces that empty list.
     */
    public List<String> getMaskAccountNumbersForAccountTypes() {
        return maskAccountNumbersForAccountTypes;
    }

    /**
     * Null when the key is absent, unlike the masking list above.
     */
    public List<AccountType> getCheckImagesAllowedAccountType() {
        return checkImagesAllowedAccountType;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    /**
     * The should and is getters return the raw flags unchanged, and each defaults to false.
     */
    public boolean shouldShowCashAdvanceAmounts() {
        return showCashAdvanceAmounts;
    }

    public boolean shouldShowPastDue() {
        return showPastDue;
    }

    public boolean shouldShowPastDueWarningIcon() {
        return showPastDueWarningIcon;
    }

    public boolean shouldMaskAccountNumbers() {
        return maskAccountNumbers;
    }

    public boolean shouldShowLoanAccountDetails() {
        return showLoanAccountDetails;
    }

    /**
     * True hides the member number; absent means false, so the number is shown by default.
     */
    public boolean shouldHideMemberNumber() {
        return hideMemberNumber;
    }

    public boolean isTransactionPrefixEnabled() {
        return transactionPrefixEnabled;
    }

    /**
     * Label getters return the configured text or null, never a default text.
     */
    public String getInterestLabel() {
        return interestLabel;
    }

    public String getPastDueAmountLabel() {
        return pastDueAmountLabel;
    }

    public String getPayoffDateLabel() {
        return payoffDateLabel;
    }

    public String getPastDueAmountDateLabel() {
        return pastDueAmountDateLabel;
    }

    public String getPastDueInterestLabel() {
        return pastDueInterestLabel;
    }

    public String getOverdraftLimitLabel() {
        return overdraftLimitLabel;
    }

    public String getHostPromotionBalanceLabel() {
        return hostPromotionBalanceLabel;
    }

    public String getHostPromotionRateLabel() {
        return hostPromotionRateLabel;
    }

    public String getHostPromotionStartDateLabel() {
        return hostPromotionStartDateLabel;
    }

    public String getNextDueDateLabel() {
        return nextDueDateLabel;
    }

    public String getHostPromotionTypeLabel() {
        return hostPromotionTypeLabel;
    }

    public String getHostPromotionExpiryDateLabel() {
        return hostPromotionExpiryDateLabel;
    }

    public String getAvailableCashAdvanceLabel() {
        return availableCashAdvanceLabel;
    }

    public String getCashAdvanceLimitLabel() {
        return cashAdvanceLimitLabel;
    }

    public String getHostPromotionEndDateLabel() {
        return hostPromotionEndDateLabel;
    }

    public String getCurrentAmountDueLabel() {
        return currentAmountDueLabel;
    }

    public String getAccruedInterestLabel() {
        return accruedInterestLabel;
    }

    /** Credit card settings: which number identifies a card. */
    public static class CreditCard {
        @SerializedName("accountNumberType")
        private CreditCardNumberType accountNumberType;

        /**
         * Null when the creditCard object has no accountNumberType key.
         */
        public CreditCardNumberType getAccountNumberType() {
            return accountNumberType;
        }
    }
}
