/*
 * Models one account element read by Simple XML: unknown elements are ignored, missing ones leave
 * fields null or false, and every value is kept as text. Three getters map the category, type and
 * payment rule texts onto enums through toEnum. The has checks test for non-empty text, and the
 * display flags decide whether the account appears in the summary and in the transfer lists.
 * Parcelling writes every field, including the non-XML header flag and overdraft display number,
 * in one fixed order that the Parcel constructor reads back. The three nested objects are
 * flattened by helper methods that write a presence marker first.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.account.AccountNumber;
import com.banking.bankinglibrary.model.datacontainer.account.DisplayFlag;
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotion;
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotions;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * One account of the user as the accounts service describes it: identity, display texts,
 * balances, loan, interest and escrow details, numbers and display flags. Every value is kept as
 * the service sends it (text); the enum getters interpret the category, type, ownership and
 * payment rule texts. Two accounts are equal when their account identifiers are.
 */
@Root(name = "account", strict = false)
public class Account implements Parcelable {

    /**
     * Account categories the app tells apart.
     */
    public enum AccountCategoryEnum {
        /**
         * toEnum matches these names after trimming and upper-casing. So "loan" gives LOAN and
         * "tiered_loan" gives TIERED_LOAN, while any other text gives null.
         */
        DEPOSIT, INVESTMENT, LOAN, TIERED_LOAN
    }

    /**
     * Account types the app tells apart.
     */
    public enum AccountTypeEnum {
        /**
         * Enum.valueOf needs the exact constant name after upper-casing. So "mortgage_loan" maps
         * to MORTGAGE_LOAN, but "mortgage loan", with a space, maps to null.
         */
        CREDIT_CARD_LOAN, HOME_EQUITY_LOAN, INSTALLMENT_LOAN, LINE_OF_CREDIT_LOAN, MORTGAGE_LOAN,
        TCL_CREDIT_LINE, TCL_NOTE
    }

    /**
     * How the user holds the account.
     */
    public enum AccountOwnershipEnum {
        /**
         * Text would have to read "primary" or "joint", in any letter case, to match these.
         * ownershipType itself is exposed only as raw text through getOwnershipType.
         */
        PRIMARY, JOINT
    }

    /**
     * Payment rules the app tells apart.
     */
    public enum PaymentRule {
        /**
         * With a single constant, getPaymentRule returns UNKNOWN_TO_CLIENT or null and nothing
         * else.
         */
        UNKNOWN_TO_CLIENT
    }
    /**
     * This is the only value equals and hashCode look at, and the first string in the Parcel
     * layout.
     */
    @Element(name = "id", required = false)
    private String acctIdentifier;
    @Element(name = "description", required = false)
    private String description;
    /**
     * Display text for the number; the structured forms of the number live in accountNumber.
     */
    @Element(name = "displayAccountNumber", required = false)
    private String displayAccNumber;
    @Element(name = "displayPrimaryMemberNumber", required = false)
    private String displayPrimaryMemberNumber;
    @Element(name = "primaryHolderName", required = false)
    private String primaryHolderName;
    /**
     * Raw category text. getAccountCategoryEnum interprets it on each call rather than caching an
     * enum.
     */
    @Element(name = "category", required = false)
    private String category;
    /**
     * Raw type text behind getAccountTypeEnum. getAccountType returns it unchanged even when no
     * constant matches.
     */
    @Element(name = "accountType", required = false)
    private String accountType;
    @Element(name = "ownershipType", required = false)
    private String ownershipType;
    @Element(name = "nickName", required = false)
    private String nickName;
    @Element(name = "accountStatus", required = false)
    private String accountStatus;
    /**
     * Bound to the nextPaymentDate element, although the field and its getter say due date.
     */
    @Element(name = "nextPaymentDate", required = false)
    private String dueDate;
    @Element(name = "achId", required = false)
    private String achId;
    @Element(name = "micrNumber", required = false)
    private String micrNumber;
    @Element(name = "routingNumber", required = false)
    private String routingNumber;
    @Element(name = "displayRoutingNumber", required = false)
    private String displayRoutingNumber;
    @Element(name = "masterAccountNumber", required = false)
    private String masterAccountNumber;
    @Element(name = "creditLineNumber", required = false)
    private String creditLineNumber;
    @Element(name = "noteNumber", required = false)
    private String noteNumber;
    @Element(name = "annualPercentageYield", required = false)
    private String annualPercentageYield;
    @Element(name = "interestRate", required = false)
    private String interestRate;
    @Element(name = "interestYearToDate", required = false)
    private String interestYearToDate;
    @Element(name = "accruedInterest", required = false)
    private String accruedInterest;
    @Element(name = "interestPriorYearToDate", required = false)
    private String interestPriorYearToDate;
    @Element(name = "lastStatementStartDate", required = false)
    private String lastStatementStartDate;
    @Element(name = "lastStatementEndDate", required = false)
    private String lastStatementEndDate;
    @Element(name = "lastInterestPaymentAmount", required = false)
    private String lastInterestPaymentAmount;
    @Element(name = "lastInterestPaymentDate", required = false)
    private String lastInterestPaymentDate;
    @Element(name = "lastDividendAmount", required = false)
    private String lastDividendAmount;
    /**
     * Raw rule text from the paymentRule element. It is kept under a name different from the
     * PaymentRule enum and from getPaymentRule, which parses it.
     */
    @Element(name = "paymentRule", required = false)
    private String paymentRuleString;
    @Element(name = "externalBroker", required = false)
    private String externalBroker;
    @Element(name = "issueDate", required = false)
    private String issueDate;
    @Element(name = "issueAmount", required = false)
    private String issueAmount;
    @Element(name = "maturityDate", required = false)
    private String maturityDate;
    /**
     * Bound to the nextPaymentAmount element; getNextPayment returns this text.
     */
    @Element(name = "nextPaymentAmount", required = false)
    private String nextPayment;
    @Element(name = "minimumPaymentAmount", required = false)
    private String minimumPaymentAmount;
    @Element(name = "principalBalance", required = false)
    private String principalBalance;
    @Element(name = "pastDuePrincipalAmount", required = false)
    private String pastDuePrincipalAmount;
    @Element(name = "pastDueInterestAmount", required = false)
    private String pastDueInterestAmount;
    @Element(name = "pastDueDate", required = false)
    private String pastDueDate;
    @Element(name = "lastPrincipalPaymentAmount", required = false)
    private String lastPrincipalPaymentAmount;
    @Element(name = "loanOriginalAmount", required = false)
    private String loanOriginalAmount;
    @Element(name = "loanOriginationDate", required = false)
    private String loanOriginationDate;
    @Element(name = "creditLimit", required = false)
    private String creditLimit;
    @Element(name = "term", required = false)
    private String term;
    @Element(name = "termType", required = false)
    private String termType;
    @Element(name = "payoffByDate", required = false)
    private String payoffByDate;
    @Element(name = "payOffAmount", required = false)
    private String payOffAmount;
    @Element(name = "calculatedPayOffAmount", required = false)
    private String calculatedPayOffAmount;
    /**
     * Bound to the overdraftAccountNumber element; the field and its getter use a capital D.
     */
    @Element(name = "overdraftAccountNumber", required = false)
    private String overDraftAccountNumber;
    @Element(name = "overdraftLimit", required = false)
    private String overdraftLimit;
    @Element(name = "overdraftBalance", required = false)
    private String overdraftBalance;
    @Element(name = "fiAccountType", required = false)
    private String fiAccountType;
    @Element(name = "fiAccountTypeDescription", required = false)
    private String fiAccountTypeDescription;
    @Element(name = "currentBalance", required = false)
    @Path("balance")
    private String currentBalance;
    /**
     * Also read from the nested balance element. hasAvailableBalance tests whether it arrived
     * non-empty.
     */
    @Element(name = "availableBalance", required = false)
    @Path("balance")
    private String availableBalance;
    @Element(name = "averageDailyBalance", required = false)
    private String averageDailyBalance;
    /**
     * Bound to the lastStatementBalance element; getLastStateMentBal returns it under that
     * spelling.
     */
    @Element(name = "lastStatementBalance", required = false)
    private String lastStateMentBal;
    /**
     * Counts arrive as text and are not parsed into numbers in this class.
     */
    @Element(name = "maxTransferCount", required = false)
    private String maxTransferCount;
    @Element(name = "hostTransferCount", required = false)
    private String hostTransferCount;
    @Element(name = "hostTotalRegDCount", required = false)
    private String hostTotalRegDCount;
    @Element(name = "maxRegDCount", required = false)
    private String maxRegDCount;
    /**
     * hasHostValueHash only tests that this text is non-empty.
     */
    @Element(name = "hostValueHash", required = false)
    private String hostValueHash;
    @Element(name = "overdraftAccountHash", required = false)
    private String overdraftAccountHash;
    @Element(name = "escrowBalanceAmount", required = false)
    private String escrowBalanceAmount;
    @Element(name = "escrowInterestAmount", required = false)
    private String escrowInterestAmount;
    @Element(name = "escrowTaxDueDate", required = false)
    private String escrowTaxDueDate;
    @Element(name = "escrowYearToDateInterestAmount", required = false)
    private String escrowYearToDateInterestAmount;
    @Element(name = "escrowPriorYearToDateInterestAmount", required = false)
    private String escrowPriorYearToDateInterestAmount;
    @Element(name = "escrowYearToDateTax", required = false)
    private String escrowYearToDateTax;
    @Element(name = "escrowPriorYearToDateTax", required = false)
    private String escrowPriorYearToDateTax;
    @Element(name = "lateChargesDue", required = false)
    private String lateChargesDue;
    @Element(name = "availableCashAdvance", required = false)
    private String availableCashAdvance;
    @Element(name = "cashAdvanceLimit", required = false)
    private String cashAdvanceLimit;
    @Element(name = "unappliedFundsBalance", required = false)
    private String unappliedFundsBalance;
    /**
     * This is a primitive, so a missing element leaves false. It is parcelled as 1 or 0.
     */
    @Element(name = "sweepEnabled", required = false)
    private boolean sweepEnabled;

    /**
     * Null when the element is absent; getRDCAccountValue and the Parcel helpers check for that.
     */
    @Element(name = "accountNumber", required = false)
    private AccountNumber accountNumber;

    /**
     * Null when the element is absent, and then isSummary, isTransferFrom and isTransferTo all
     * return false.
     */
    @Element(name = "displayFlag", required = false)
    private DisplayFlag displayFlag;

    /**
     * Null when the element is absent. writeHostPromotions encodes three cases differently: null,
     * an object without a list, and a list of any size.
     */
    @Element(name = "hostPromotions", required = false)
    private HostPromotions hostPromotions;

    /**
     * True for a list row that only heads a group of accounts.
     */
    private boolean isHeader;

    /**
     * Display number of the account this one overdraws into, once linked.
     */
    private String displayOverdraftAccount;

    /**
     * Simple XML creates the object through this no-argument constructor and then fills the
     * annotated fields, so every field starts as null or false.
     */
    public Account() {
    }

    /**
     * Maps raw service text onto a constant of the given type. Null or empty text gives null;
     * otherwise the text is trimmed and upper-cased before Enum.valueOf. A name with no matching
     * constant also gives null rather than an exception. Example: " deposit " becomes "DEPOSIT"
     * and maps to DEPOSIT, while "savings" makes valueOf throw and yields null.
     */
    private static <E extends Enum<E>> E toEnum(Class<E> type, String value) {
        // TextUtils.isEmpty covers both null and "", so valueOf never receives null here.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Enum.valueOf(type, value.trim().toUpperCase(java.util.Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return the category as an enum, or null when it is missing or not one the app knows
     */
    public AccountCategoryEnum getAccountCategoryEnum() {
        // Parses on every call, so the result changes if category is replaced, for example by
        // setCardDetails.
        return toEnum(AccountCategoryEnum.class, category);
    }

    /**
     * @return the account type as an enum, or null when it is missing or not one the app knows
     */
    public AccountTypeEnum getAccountTypeEnum() {
        // Same lookup as getAccountCategoryEnum, run against the account type constants.
        return toEnum(AccountTypeEnum.class, accountType);
    }

    /**
     * @return the payment rule as an enum, or null when it is missing or not one the app knows
     */
    public PaymentRule getPaymentRule() {
        // Example: "unknown_to_client" maps to UNKNOWN_TO_CLIENT; any other text, or none, maps to
        // null.
        return toEnum(PaymentRule.class, paymentRuleString);
    }

    /**
     * Checks presence only: "0.00" counts as a balance, while null or "" does not.
     */
    public boolean hasAvailableBalance() {
        return !TextUtils.isEmpty(availableBalance);
    }

    /**
     * Same presence test on the current balance text from the nested balance element.
     */
    public boolean hasCurrentBalance() {
        return !TextUtils.isEmpty(currentBalance);
    }

    /**
     * Same presence test for the cash advance text; the amount itself is not checked.
     */
    public boolean hasAvailableCashAdvance() {
        return !TextUtils.isEmpty(availableCashAdvance);
    }

    /**
     * True for any non-empty hash text; its format is not checked.
     */
    public boolean hasHostValueHash() {
        return !TextUtils.isEmpty(hostValueHash);
    }

    public boolean hasOverdraftAccountHash() {
        return !TextUtils.isEmpty(overdraftAccountHash);
    }

    /**
     * @return the remote deposit form of the account number, or null without an account number
     */
    public String getRDCAccountValue() {
        // Also null when the account number exists but carries no remote deposit value.
        return accountNumber != null ? accountNumber.getRdcValue() : null;
    }

    /**
     * @return true when the display flags put the account in the account summary
     */
    public boolean isSummary() {
        // This is null-safe, so an account without display flags is never in the summary.
        return displayFlag != null && displayFlag.isSummary();
    }

    /**
     * Header rows are never shown as accounts in the summary.
     */
    public boolean shouldDisplayInAccountSummary() {
        // Example: a header row with a summary flag returns false, a regular account with a
        // summary flag returns true, and an account without flags returns false.
        return !isHeader && isSummary();
    }

    /**
     * False when there are no display flags; otherwise the flag decides whether the account can be
     * a transfer source.
     */
    public boolean isTransferFrom() {
        return displayFlag != null && displayFlag.isTransferFrom();
    }

    /**
     * The same null-safe check, applied to the transfer destination flag.
     */
    public boolean isTransferTo() {
        return displayFlag != null && displayFlag.isTransferTo();
    }

    /**
     * This is a primitive value, so it is false both when the element said so and when the element
     * was missing.
     */
    public boolean getSweepEnabled() {
        return sweepEnabled;
    }

    /**
     * Not set from XML. Nothing in this class but the Parcel constructor assigns it, so a freshly
     * parsed account returns false.
     */
    public boolean getIsHeader() {
        return isHeader;
    }

    /**
     * Not bound to XML, so this setter is how the value gets in after parsing. The value is kept
     * across parcelling.
     */
    public void setDisplayOverdraftAccount(String displayOverdraftAccount) {
        this.displayOverdraftAccount = displayOverdraftAccount;
    }

    /**
     * May be null when the response had no accountNumber element.
     */
    public AccountNumber getAccountNumber() {
        return accountNumber;
    }


    public DisplayFlag getDisplayFlag() {
        return displayFlag;
    }


    /**
     * May be null. When read from a Parcel with a -1 marker, no list is set on the returned
     * object.
     */
    public HostPromotions getHostPromotions() {
        return hostPromotions;
    }


    /**
     * This is the identifier equals and hashCode use. It may be null, and then the account equals
     * only accounts whose identifier is also null.
     */
    public String getAcctIdentifier() {
        return acctIdentifier;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayAccNumber() {
        return displayAccNumber;
    }

    public String getDisplayPrimaryMemberNumber() {
        return displayPrimaryMemberNumber;
    }

    public String getPrimaryHolderName() {
        return primaryHolderName;
    }

    public String getCategory() {
        return category;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    /**
     * Returns the nextPaymentDate text.
     */
    public String getDueDate() {
        return dueDate;
    }

    public String getAchId() {
        return achId;
    }

    public String getMicrNumber() {
        return micrNumber;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getDisplayRoutingNumber() {
        return displayRoutingNumber;
    }

    public String getMasterAccountNumber() {
        return masterAccountNumber;
    }

    public String getCreditLineNumber() {
        return creditLineNumber;
    }

    public String getNoteNumber() {
        return noteNumber;
    }

    public String getAnnualPercentageYield() {
        return annualPercentageYield;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getInterestYearToDate() {
        return interestYearToDate;
    }

    public String getAccruedInterest() {
        return accruedInterest;
    }

    public String getInterestPriorYearToDate() {
        return interestPriorYearToDate;
    }

    public String getLastStatementStartDate() {
        return lastStatementStartDate;
    }

    public String getLastStatementEndDate() {
        return lastStatementEndDate;
    }

    public String getLastInterestPaymentAmount() {
        return lastInterestPaymentAmount;
    }

    public String getLastInterestPaymentDate() {
        return lastInterestPaymentDate;
    }

    public String getLastDividendAmount() {
        return lastDividendAmount;
    }

    /**
     * Raw text; getPaymentRule gives the parsed constant.
     */
    public String getPaymentRuleString() {
        return paymentRuleString;
    }

    public String getExternalBroker() {
        return externalBroker;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueAmount() {
        return issueAmount;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    /**
     * Returns the nextPaymentAmount text.
     */
    public String getNextPayment() {
        return nextPayment;
    }

    public String getMinimumPaymentAmount() {
        return minimumPaymentAmount;
    }

    public String getPrincipalBalance() {
        return principalBalance;
    }

    public String getPastDuePrincipalAmount() {
        return pastDuePrincipalAmount;
    }

    public String getPastDueInterestAmount() {
        return pastDueInterestAmount;
    }

    public String getPastDueDate() {
        return pastDueDate;
    }

    public String getLastPrincipalPaymentAmount() {
        return lastPrincipalPaymentAmount;
    }

    public String getLoanOriginalAmount() {
        return loanOriginalAmount;
    }

    public String getLoanOriginationDate() {
        return loanOriginationDate;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public String getTerm() {
        return term;
    }

    public String getTermType() {
        return termType;
    }

    public String getPayoffByDate() {
        return payoffByDate;
    }

    public String getPayOffAmount() {
        return payOffAmount;
    }

    public String getCalculatedPayOffAmount() {
        return calculatedPayOffAmount;
    }

    /**
     * Returns the overdraftAccountNumber text, not the value set through
     * setDisplayOverdraftAccount.
     */
    public String getOverDraftAccountNumber() {
        return overDraftAccountNumber;
    }

    public String getOverdraftLimit() {
        return overdraftLimit;
    }

    public String getOverdraftBalance() {
        return overdraftBalance;
    }

    public String getFiAccountType() {
        return fiAccountType;
    }

    public String getFiAccountTypeDescription() {
        return fiAccountTypeDescription;
    }

    /**
     * Text from the nested balance element; null when that element was absent.
     */
    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getAverageDailyBalance() {
        return averageDailyBalance;
    }

    /**
     * Returns the lastStatementBalance text.
     */
    public String getLastStateMentBal() {
        return lastStateMentBal;
    }

    public String getMaxTransferCount() {
        return maxTransferCount;
    }

    public String getHostTransferCount() {
        return hostTransferCount;
    }

    public String getHostTotalRegDCount() {
        return hostTotalRegDCount;
    }

    public String getMaxRegDCount() {
        return maxRegDCount;
    }

    public String getHostValueHash() {
        return hostValueHash;
    }

    public String getOverdraftAccountHash() {
        return overdraftAccountHash;
    }

    public String getEscrowBalanceAmount() {
        return escrowBalanceAmount;
    }

    public String getEscrowInterestAmount() {
        return escrowInterestAmount;
    }

    public String getEscrowTaxDueDate() {
        return escrowTaxDueDate;
    }

    public String getEscrowYearToDateInterestAmount() {
        return escrowYearToDateInterestAmount;
    }

    public String getEscrowPriorYearToDateInterestAmount() {
        return escrowPriorYearToDateInterestAmount;
    }

    public String getEscrowYearToDateTax() {
        return escrowYearToDateTax;
    }

    public String getEscrowPriorYearToDateTax() {
        return escrowPriorYearToDateTax;
    }

    public String getLateChargesDue() {
        return lateChargesDue;
    }

    public String getAvailableCashAdvance() {
        return availableCashAdvance;
    }

    public String getCashAdvanceLimit() {
        return cashAdvanceLimit;
    }

    public String getUnappliedFundsBalance() {
        return unappliedFundsBalance;
    }

    /**
     * Changing the identifier changes equals and hashCode. So it should not be changed while the
     * account is a key in a hash map or an element of a hash set.
     */
    protected void setAcctIdentifier(String acctIdentifier) {
        this.acctIdentifier = acctIdentifier;
    }

    /** The details an epoxy account card carries (see EpoxyToCBSAccountMapper). */
    protected void setCardDetails(String description, String displayAccNumber, String category, String accountType,
            String currentBalance, String availableBalance, AccountNumber accountNumber, DisplayFlag displayFlag) {
        // Only these eight fields are assigned; every other field keeps its current value.
        this.description = description;
        this.displayAccNumber = displayAccNumber;
        // Category and type stay raw text, so the enum getters parse them later just as they do
        // for parsed accounts.
        this.category = category;
        this.accountType = accountType;
        this.currentBalance = currentBalance;
        this.availableBalance = availableBalance;
        this.accountNumber = accountNumber;
        // Replacing the display flags changes isSummary and both transfer checks at once.
        this.displayFlag = displayFlag;
    }










































































    /**
     * Compares only acctIdentifier, so two accounts with the same id but different balances are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets a subclass instance equal an Account with the same id. A null argument
        // falls into this branch and returns false.
        if (!(o instanceof Account)) {
            return false;
        }
        String other = ((Account) o).acctIdentifier;
        // Two accounts that both lack an id are equal to each other.
        return acctIdentifier == null ? other == null : acctIdentifier.equals(other);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id, which matches equals treating all null ids as equal.
        return acctIdentifier != null ? acctIdentifier.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Write order is the wire format and must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written and read at the same position here and in the Parcel
        // constructor, or every later value shifts.
        dest.writeString(acctIdentifier);
        dest.writeString(description);
        dest.writeString(displayAccNumber);
        dest.writeString(displayPrimaryMemberNumber);
        dest.writeString(primaryHolderName);
        dest.writeString(category);
        dest.writeString(accountType);
        dest.writeString(ownershipType);
        dest.writeString(nickName);
        dest.writeString(accountStatus);
        dest.writeString(dueDate);
        dest.writeString(achId);
        dest.writeString(micrNumber);
        dest.writeString(routingNumber);
        dest.writeString(displayRoutingNumber);
        dest.writeString(masterAccountNumber);
        dest.writeString(creditLineNumber);
        dest.writeString(noteNumber);
        dest.writeString(annualPercentageYield);
        dest.writeString(interestRate);
        dest.writeString(interestYearToDate);
        dest.writeString(accruedInterest);
        dest.writeString(interestPriorYearToDate);
        dest.writeString(lastStatementStartDate);
        dest.writeString(lastStatementEndDate);
        dest.writeString(lastInterestPaymentAmount);
        dest.writeString(lastInterestPaymentDate);
        dest.writeString(lastDividendAmount);
        dest.writeString(paymentRuleString);
        dest.writeString(externalBroker);
        dest.writeString(issueDate);
        dest.writeString(issueAmount);
        dest.writeString(maturityDate);
        dest.writeString(nextPayment);
        dest.writeString(minimumPaymentAmount);
        dest.writeString(principalBalance);
        dest.writeString(pastDuePrincipalAmount);
        dest.writeString(pastDueInterestAmount);
        dest.writeString(pastDueDate);
        dest.writeString(lastPrincipalPaymentAmount);
        dest.writeString(loanOriginalAmount);
        dest.writeString(loanOriginationDate);
        dest.writeString(creditLimit);
        dest.writeString(term);
        dest.writeString(termType);
        dest.writeString(payoffByDate);
        dest.writeString(payOffAmount);
        dest.writeString(calculatedPayOffAmount);
        dest.writeString(overDraftAccountNumber);
        dest.writeString(overdraftLimit);
        dest.writeString(overdraftBalance);
        dest.writeString(fiAccountType);
        dest.writeString(fiAccountTypeDescription);
        dest.writeString(currentBalance);
        dest.writeString(availableBalance);
        dest.writeString(averageDailyBalance);
        dest.writeString(lastStateMentBal);
        dest.writeString(maxTransferCount);
        dest.writeString(hostTransferCount);
        dest.writeString(hostTotalRegDCount);
        dest.writeString(maxRegDCount);
        dest.writeString(hostValueHash);
        dest.writeString(overdraftAccountHash);
        dest.writeString(escrowBalanceAmount);
        dest.writeString(escrowInterestAmount);
        dest.writeString(escrowTaxDueDate);
        dest.writeString(escrowYearToDateInterestAmount);
        dest.writeString(escrowPriorYearToDateInterestAmount);
        dest.writeString(escrowYearToDateTax);
        dest.writeString(escrowPriorYearToDateTax);
        dest.writeString(lateChargesDue);
        dest.writeString(availableCashAdvance);
        dest.writeString(cashAdvanceLimit);
        dest.writeString(unappliedFundsBalance);
        // Booleans go out as 1 or 0 and are read back with == 1.
        dest.writeInt(sweepEnabled ? 1 : 0);
        // isHeader and displayOverdraftAccount do not come from XML, but they travel with the
        // parcel.
        dest.writeInt(isHeader ? 1 : 0);
        dest.writeString(displayOverdraftAccount);
        // The nested objects come last. Each helper writes a presence marker before its values, so
        // a null object costs one int.
        writeAccountNumber(dest, accountNumber);
        writeDisplayFlag(dest, displayFlag);
        writeHostPromotions(dest, hostPromotions);
    }

    /**
     * Reads in the same order writeToParcel writes, so the two field lists must be kept in step.
     */
    protected Account(Parcel source) {
        acctIdentifier = source.readString();
        description = source.readString();
        displayAccNumber = source.readString();
        displayPrimaryMemberNumber = source.readString();
        primaryHolderName = source.readString();
        category = source.readString();
        accountType = source.readString();
        ownershipType = source.readString();
        nickName = source.readString();
        accountStatus = source.readString();
        dueDate = source.readString();
        achId = source.readString();
        micrNumber = source.readString();
        routingNumber = source.readString();
        displayRoutingNumber = source.readString();
        masterAccountNumber = source.readString();
        creditLineNumber = source.readString();
        noteNumber = source.readString();
        annualPercentageYield = source.readString();
        interestRate = source.readString();
        interestYearToDate = source.readString();
        accruedInterest = source.readString();
        interestPriorYearToDate = source.readString();
        lastStatementStartDate = source.readString();
        lastStatementEndDate = source.readString();
        lastInterestPaymentAmount = source.readString();
        lastInterestPaymentDate = source.readString();
        lastDividendAmount = source.readString();
        paymentRuleString = source.readString();
        externalBroker = source.readString();
        issueDate = source.readString();
        issueAmount = source.readString();
        maturityDate = source.readString();
        nextPayment = source.readString();
        minimumPaymentAmount = source.readString();
        principalBalance = source.readString();
        pastDuePrincipalAmount = source.readString();
        pastDueInterestAmount = source.readString();
        pastDueDate = source.readString();
        lastPrincipalPaymentAmount = source.readString();
        loanOriginalAmount = source.readString();
        loanOriginationDate = source.readString();
        creditLimit = source.readString();
        term = source.readString();
        termType = source.readString();
        payoffByDate = source.readString();
        payOffAmount = source.readString();
        calculatedPayOffAmount = source.readString();
        overDraftAccountNumber = source.readString();
        overdraftLimit = source.readString();
        overdraftBalance = source.readString();
        fiAccountType = source.readString();
        fiAccountTypeDescription = source.readString();
        currentBalance = source.readString();
        availableBalance = source.readString();
        averageDailyBalance = source.readString();
        lastStateMentBal = source.readString();
        maxTransferCount = source.readString();
        hostTransferCount = source.readString();
        hostTotalRegDCount = source.readString();
        maxRegDCount = source.readString();
        hostValueHash = source.readString();
        overdraftAccountHash = source.readString();
        escrowBalanceAmount = source.readString();
        escrowInterestAmount = source.readString();
        escrowTaxDueDate = source.readString();
        escrowYearToDateInterestAmount = source.readString();
        escrowPriorYearToDateInterestAmount = source.readString();
        escrowYearToDateTax = source.readString();
        escrowPriorYearToDateTax = source.readString();
        lateChargesDue = source.readString();
        availableCashAdvance = source.readString();
        cashAdvanceLimit = source.readString();
        unappliedFundsBalance = source.readString();
        // Only 1 reads back as true.
        sweepEnabled = source.readInt() == 1;
        isHeader = source.readInt() == 1;
        displayOverdraftAccount = source.readString();
        // Each read helper consumes exactly what the matching write helper produced, in the same
        // sequence.
        accountNumber = readAccountNumber(source);
        displayFlag = readDisplayFlag(source);
        hostPromotions = readHostPromotions(source);
    }

    /**
     * Writes 1 and then the seven number forms, or just 0 when there is no account number.
     */
    private static void writeAccountNumber(Parcel dest, AccountNumber number) {
        dest.writeInt(number != null ? 1 : 0);
        if (number != null) {
            dest.writeString(number.getHostValue());
            dest.writeString(number.getDisplayValue());
            dest.writeString(number.getBillPayValue());
            dest.writeString(number.getPfmValue());
            dest.writeString(number.getPlasticCardValue());
            dest.writeString(number.getRdcValue());
            // readAccountNumber sets these seven values back in this same order.
            dest.writeString(number.getRawHostValue());
        }
    }

    private static AccountNumber readAccountNumber(Parcel source) {
        // A 0 marker means no account number was written, so nothing more is read.
        if (source.readInt() == 0) {
            return null;
        }
        // The seven setters run in the order the strings were written.
        AccountNumber number = new AccountNumber();
        number.setHostValue(source.readString());
        number.setDisplayValue(source.readString());
        number.setBillPayValue(source.readString());
        number.setPfmValue(source.readString());
        number.setPlasticCardValue(source.readString());
        number.setRdcValue(source.readString());
        number.setRawHostValue(source.readString());
        return number;
    }

    /**
     * Writes 1 and then four flag ints, or just 0 when there are no flags.
     */
    private static void writeDisplayFlag(Parcel dest, DisplayFlag flag) {
        dest.writeInt(flag != null ? 1 : 0);
        if (flag != null) {
            dest.writeInt(flag.isSummary() ? 1 : 0);
            dest.writeInt(flag.isHistoryEnabled() ? 1 : 0);
            dest.writeInt(flag.isTransferTo() ? 1 : 0);
            dest.writeInt(flag.isTransferFrom() ? 1 : 0);
        }
    }

    private static DisplayFlag readDisplayFlag(Parcel source) {
        // A 0 marker means no flags were written, which leaves isSummary and both transfer checks
        // false.
        if (source.readInt() == 0) {
            return null;
        }
        // The four flags are restored in write order: summary, history, transfer to, transfer
        // from.
        DisplayFlag flag = new DisplayFlag();
        flag.setSummary(source.readInt() == 1);
        flag.setHistoryEnabled(source.readInt() == 1);
        flag.setTransferTo(source.readInt() == 1);
        flag.setTransferFrom(source.readInt() == 1);
        return flag;
    }

    /**
     * One int encodes three states: -2 for no promotions object, -1 for an object with no list, or
     * the list size n followed by n records of eight strings. Example: a list of two promotions
     * writes 2 and then sixteen strings.
     */
    private static void writeHostPromotions(Parcel dest, HostPromotions promotions) {
        // The list is fetched only when the promotions object exists.
        List<HostPromotion> list = promotions != null ? promotions.getHostPromotions() : null;
        dest.writeInt(promotions == null ? -2 : (list == null ? -1 : list.size()));
        // For -2 and -1 nothing more is written after the marker.
        if (list != null) {
            // Each record's eight strings must keep this order for readHostPromotions.
            for (HostPromotion p : list) {
                dest.writeString(p.getSequenceNumber());
                dest.writeString(p.getName());
                dest.writeString(p.getType());
                dest.writeString(p.getBalance());
                dest.writeString(p.getRate());
                dest.writeString(p.getEffectiveDate());
                dest.writeString(p.getExpiredDate());
                dest.writeString(p.getTerminationDate());
            }
        }
    }

    private static HostPromotions readHostPromotions(Parcel source) {
        // The marker tells which of the three written states follows.
        int size = source.readInt();
        // A -2 marker means no promotions object was written.
        if (size == -2) {
            return null;
        }
        HostPromotions promotions = new HostPromotions();
        // A size of 0 or more rebuilds the list. A -1 marker yields an object whose list is never
        // set here.
        if (size >= 0) {
            // Sized to the count, with one HostPromotion read for each written record.
            List<HostPromotion> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                HostPromotion p = new HostPromotion();
                p.setSequenceNumber(source.readString());
                p.setName(source.readString());
                p.setType(source.readString());
                p.setBalance(source.readString());
                p.setRate(source.readString());
                p.setEffectiveDate(source.readString());
                p.setExpiredDate(source.readString());
                p.setTerminationDate(source.readString());
                list.add(p);
            }
            // Set even for size 0, so an empty written list comes back as an empty list.
            promotions.setHostPromotions(list);
        }
        return promotions;
    }

    /**
     * Android builds Account objects from a Parcel through this public static field, which hands
     * off to the protected constructor.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            // Returns an array of nulls with the requested length.
            return new Account[size];
        }
    };
}
