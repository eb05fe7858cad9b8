/*
 * Wraps a banking-library Account so account screens can show it. The constructor stores the
 * account, then builds a NativeAccount from three inputs: the account data from createAccountDto,
 * the display switches from createAccountConfig, and the hidden keys from
 * createSuppressedAttributes. Later calls read summary, additional and host-promotion attributes
 * from that NativeAccount and keep only the visible ones, each wrapped in the inner
 * AccountAttributeItem. An item turns its attribute into label, value, color and accessibility
 * text through resolveLabel, formatValue and formatAccessibilityValue. A static map, filled once
 * when the class loads, turns configured field names into attribute keys.
 */
package app.account.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotion;
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotions;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.FeatureFlags;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.AccountConfig;
import com.di.cmf.accounts.AccountDto;
import com.di.cmf.accounts.AccountNumber;
import com.di.cmf.accounts.AccountType;
import com.di.cmf.accounts.CreditCardNumberType;
import com.di.cmf.accounts.DisplayFlag;
import com.di.cmf.accounts.NativeAccount;
import com.di.cmf.accounts.NativeAccountAttribute;
import com.di.cmf.accounts.NativeAccountAttributeKey;
import com.di.cmf.accounts.NativeAccountAttributes;
import com.di.cmf.accounts.NativeHostPromotion;
import com.di.cmf.accounts.NativeHostPromotions;
import com.di.cmf.accounts.NativeSuppressedAttributes;

import config.ConfigProvider;

import app.session2.AppSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class AccountViewModel {
    /**
     * Source data for every conversion. It must be set before createNativeAccount runs, because
     * the DTO, the masking decision and the available balance all read it. Assigning a new account
     * later does not rebuild nativeAccount.
     */
    public Account account;

    /**
     * Stays null when the conversion in createNativeAccount throws. isPastDue, getAccountHolder
     * and getDisplayTitle check for null. getSummaryAttributes, getAdditionalAttributes and
     * getNativeHostPromotions read it directly, so they need it to be non-null.
     */
    public NativeAccount nativeAccount;

    /**
     * Maps configured field names to attribute keys for createSuppressedAttributes. Most keys are
     * all lowercase, so a configured name in any case matches once lowercased. The host promotion
     * keys are camel case and match only when the configuration spells them exactly that way.
     */
    public final static Map<String, NativeAccountAttributeKey> attributeKeysByLabel = new HashMap<>();

    static {
        // Runs once when the class loads, so the map is filled before any instance builds its
        // suppressed list.
        initAttributeKeys();
    }

    public AccountViewModel(Account account) {
        this.account = account;
        // Must come after the field assignment above, since every step of the conversion reads
        // this.account.
        nativeAccount = createNativeAccount();
    }

    /**
     * Used as a method reference by getBalanceItems. It builds the same wrapper as wrapAttribute.
     */
    private AccountAttributeItem wrapAvailableBalance(NativeAccountAttribute it) {
        return new AccountAttributeItem(it);
    }

    private AccountAttributeItem wrapAttribute(NativeAccountAttribute it) {
        return new AccountAttributeItem(it);
    }

    /**
     * Combines the visibility rule with a type check, so getBalanceItems keeps only
     * available-balance attributes that have a non-blank label and value.
     */
    private boolean isAvailableBalanceAttribute(NativeAccountAttribute it) {
        return isVisible(it) && it.getType() == NativeAccountAttributeKey.AVAILABLE_BALANCE_AMOUNT;
    }

    /**
     * Copies the eight promotion fields, in constructor order, into the accounts-library
     * promotion. Each null field becomes an empty string, so the target never receives null text.
     */
    private void addHostPromotion(ArrayList<com.di.cmf.accounts.HostPromotion> hostPromotions, HostPromotion
            hostPromotion) {
        com.di.cmf.accounts.HostPromotion promotion = new com.di.cmf.accounts.HostPromotion(
                orEmpty(hostPromotion.getSequenceNumber()),
                orEmpty(hostPromotion.getName()),
                orEmpty(hostPromotion.getType()),
                orEmpty(hostPromotion.getBalance()),
                orEmpty(hostPromotion.getRate()),
                orEmpty(hostPromotion.getEffectiveDate()),
                orEmpty(hostPromotion.getExpiredDate()),
                orEmpty(hostPromotion.getTerminationDate())
        );
        hostPromotions.add(promotion);
    }

    /**
     * Public and callable again, but putting the same pairs a second time leaves the map
     * unchanged.
     */
    public static void initAttributeKeys() {
        attributeKeysByLabel.put("achid", NativeAccountAttributeKey.ACH_NUMBER);
        attributeKeysByLabel.put("annualpercentageyield", NativeAccountAttributeKey.ANNUAL_PERCENTAGE_YIELD);
        attributeKeysByLabel.put("interestrate", NativeAccountAttributeKey.INTEREST_RATE);
        attributeKeysByLabel.put("lastinterestpaid", NativeAccountAttributeKey.LAST_INTEREST_PAYMENT_AMOUNT);
        attributeKeysByLabel.put("lastprincipalpaid", NativeAccountAttributeKey.LAST_PRINCIPAL_PAYMENT_AMOUNT);
        attributeKeysByLabel.put("loanterm", NativeAccountAttributeKey.TERM);
        attributeKeysByLabel.put("micrnumber", NativeAccountAttributeKey.MICR_NUMBER);
        attributeKeysByLabel.put("overdraftaccountnum", NativeAccountAttributeKey.OVERDRAFT_ACCOUNT_NUMBER);
        attributeKeysByLabel.put("overdraftavailableamount", NativeAccountAttributeKey.OVERDRAFT_AVAILABLE_AMOUNT);
        attributeKeysByLabel.put("overdraftlimit", NativeAccountAttributeKey.OVERDRAFT_LIMIT);
        attributeKeysByLabel.put("payoffamount", NativeAccountAttributeKey.PAYOFF_AMOUNT);
        attributeKeysByLabel.put("rtn", NativeAccountAttributeKey.ROUTING_NUMBER);
        attributeKeysByLabel.put("averagedailybalance", NativeAccountAttributeKey.AVERAGE_DAILY_BALANCE_AMOUNT);
        // These keys keep their camel case, so the lowercase fallback in
        // createSuppressedAttributes never reaches them. A configured "hostpromotionname" is
        // skipped, while "hostPromotionName" matches.
        attributeKeysByLabel.put("hostPromotionName", NativeAccountAttributeKey.HOST_PROMOTION_NAME);
        attributeKeysByLabel.put("hostPromotionType", NativeAccountAttributeKey.HOST_PROMOTION_TYPE);
        attributeKeysByLabel.put("hostPromotionRate", NativeAccountAttributeKey.HOST_PROMOTION_RATE);
        attributeKeysByLabel.put("hostPromotionBalance", NativeAccountAttributeKey.HOST_PROMOTION_BALANCE);
        attributeKeysByLabel.put("hostPromotionTransactionStartDate", NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_START_DATE);
        attributeKeysByLabel.put("hostPromotionTransactionEndDate", NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_END_DATE);
        attributeKeysByLabel.put("hostPromotionTransactionExpirationDate", NativeAccountAttributeKey.HOST_PROMOTION_EXPIRATION_DATE);
    }

    /**
     * Flattens every promotion's attributes into one list, in promotion order and then attribute
     * order. Null promotions, promotions without items and invisible attributes are skipped.
     */
    public List<AccountAttributeItem> getHostPromotionItems() {
        List<AccountAttributeItem> promotionItems = new ArrayList<>();
        // Goes through getNativeHostPromotions, which reads nativeAccount without a null check.
        NativeHostPromotions hostPromotions = getNativeHostPromotions();
        if (Objects.nonNull(hostPromotions) && Objects.nonNull(hostPromotions.getItems())) {
            for (NativeHostPromotion hostPromotion : hostPromotions.getItems()) {
                if (Objects.nonNull(hostPromotion) && Objects.nonNull(hostPromotion.getItems())) {
                    for (NativeAccountAttribute item : hostPromotion.getItems()) {
                        if (isVisible(item)) {
                            promotionItems.add(new AccountAttributeItem(item));
                        }
                    }
                }
            }
        }
        return promotionItems;
    }

    /**
     * Public final, so subclasses cannot change how the constructor builds the native account.
     */
    public final NativeAccount createNativeAccount() {
        NativeAccount nativeAccount = null;
        try {
            // The arguments are evaluated left to right before the conversion call.
            // createAccountDto returns null instead of throwing, so a failed DTO still reaches
            // toNativeAccount as a null argument.
            nativeAccount = FeatureFlags.create().toNativeAccount(
                    createAccountDto(account),
                    createAccountConfig(),
                    createSuppressedAttributes()
            );
        } catch (Exception e) {
            // Any exception from the factory, the config or the conversion ends here and leaves
            // the method returning null.
            Utils.logDebug(AccountViewModel.class.getSimpleName(), "Failed to load NativeAccount object.");
        }
        return nativeAccount;

    }

    /**
     * Builds the list of attribute keys the conversion should hide. The list comes from the
     * configured field names plus keys chosen by three show/hide switches.
     */
    public final NativeSuppressedAttributes createSuppressedAttributes() {
        // When no AccountsConfiguration is registered, the result is an empty suppressed list. No
        // flag-based keys are added either, because the flag checks sit inside the same null
        // check.
        AccountsConfiguration accountsConfig = ConfigProvider.get(AccountsConfiguration.class);
        ArrayList<NativeAccountAttributeKey> suppressedAttributeKeys = new ArrayList<>();
        if (accountsConfig != null) {
            if (accountsConfig.getSuppressedFields() != null) {
                for (String suppressedFieldName : accountsConfig.getSuppressedFields()) {
                    // Configured names are looked up as given, else lowercased, and names with no
                    // mapped key are skipped without notice. A key listed here and also added by a
                    // flag below appears twice in the list.
                    String fieldkey = attributeKeysByLabel.containsKey(suppressedFieldName)
                            ? suppressedFieldName : suppressedFieldName.toLowerCase();
                    // Example: a configured "RTN" is missing as given, is lowercased to "rtn", and
                    // adds ROUTING_NUMBER. A configured "foo" matches neither form and adds
                    // nothing.
                    if (attributeKeysByLabel.containsKey(fieldkey)) {
                        suppressedAttributeKeys.add(attributeKeysByLabel.get(fieldkey));
                    }
                }
            }
            // Each switch that is off adds its key. For example, shouldShowPastDue false adds
            // SHOW_PAST_DUE, whatever the field list says.
            if (!accountsConfig.shouldShowPastDue()) {
                suppressedAttributeKeys.add(NativeAccountAttributeKey.SHOW_PAST_DUE);
            }
            if (!accountsConfig.shouldShowPastDueWarningIcon()) {
                suppressedAttributeKeys.add(NativeAccountAttributeKey.SHOW_PAST_DUE_WARNING_ICON);
            }
            // One switch hides both cash advance values, so they cannot be shown separately
            // through this flag.
            if (!accountsConfig.shouldShowCashAdvanceAmounts()) {
                suppressedAttributeKeys.add(NativeAccountAttributeKey.AVAILABLE_CASH_ADVANCE);
                suppressedAttributeKeys.add(NativeAccountAttributeKey.CASH_ADVANCE_LIMIT);
            }
        }
        return new NativeSuppressedAttributes(suppressedAttributeKeys);
    }

    /**
     * Treats a missing native account as not past due, so callers need no null check of their own.
     */
    public boolean isPastDue() {
        return nativeAccount != null && nativeAccount.getIsAccountPastDue();
    }

    /**
     * Reads the account passed in, not the field, and does not check it for null. It compares the
     * category enum, unlike the color methods, which compare the category string.
     */
    public final boolean isDepositOrInvestment(Account account) {
        return Account.AccountCategoryEnum.DEPOSIT == account.getAccountCategoryEnum() ||
                Account.AccountCategoryEnum.INVESTMENT == account.getAccountCategoryEnum();
    }

    public boolean isLoan() {
        // TIERED_LOAN counts as a loan too. A null account is never a loan.
        Set<Account.AccountCategoryEnum> loanTypes = EnumSet.of(
                Account.AccountCategoryEnum.LOAN,
                Account.AccountCategoryEnum.TIERED_LOAN);
        return (account != null) && loanTypes.contains(account.getAccountCategoryEnum());
    }

    /**
     * Separator rows stay visible whatever their label and value. Any other attribute needs both a
     * non-blank label and a non-blank value.
     */
    public final boolean isVisible(NativeAccountAttribute it) {
        return NativeAccountAttributeKey.SEPARATOR == it.getType() ||
                (!Utils.isBlankString(it.getLabel()) && !Utils.isBlankString(it.getValue()));
    }

    /**
     * @param attributes NativeAccountAttributes container
     * @return Visible attributes wrapped as items
     */
    public final List<AccountAttributeItem> toVisibleItems(NativeAccountAttributes attributes) {
        // Returns the shared immutable empty list. Callers that add to the result, such as
        // getAllItems, copy it first.
        if (attributes == null || attributes.getItems() == null) {
            return Collections.emptyList();
        }
        // Filtering and wrapping keep the source order of the attributes.
        return attributes.getItems().stream()
                .filter(this::isVisible)
                .map(this::wrapAttribute)
                .collect(Collectors.toList());
    }

    /**
     * Masks when the global switch is on, or when the account's FI type is in the configured list.
     * With the global switch off and the type "SAV" listed, a "SAV" account is masked and a "CHK"
     * account is not.
     */
    public final boolean shouldMaskAccountNumber() {
        return getAccountsConfiguration().shouldMaskAccountNumbers()
                || getAccountsConfiguration().getMaskAccountNumbersForAccountTypes().contains(account.getFiAccountType());
    }

    /**
     * @return Boolean value to show or hide the details for loans.
     */
    public boolean shouldShowLoanDetails() {
        // Only these six account types can show loan details. Any other loan type gets the default
        // labels in resolveLabel.
        Set<Account.AccountTypeEnum> loanTypesPermittedToShowDetails = EnumSet.of(
                Account.AccountTypeEnum.LINE_OF_CREDIT_LOAN,
                Account.AccountTypeEnum.TCL_CREDIT_LINE,
                Account.AccountTypeEnum.CREDIT_CARD_LOAN,
                Account.AccountTypeEnum.INSTALLMENT_LOAN,
                Account.AccountTypeEnum.MORTGAGE_LOAN,
                Account.AccountTypeEnum.TCL_NOTE);
        // The type check and the configuration switch must both pass. A null account returns false
        // without reading the configuration.
        return (account != null && loanTypesPermittedToShowDetails.contains(account.getAccountTypeEnum()))
                && getAccountsConfiguration().shouldShowLoanAccountDetails();
    }

    /**
     * Reads nativeAccount directly, so it requires a successful conversion.
     */
    public final NativeHostPromotions getNativeHostPromotions() {
        return nativeAccount.getHostPromotions();
    }

    /**
     * True when at least one additional attribute exists, visible or not. An all-blank list still
     * counts.
     */
    public boolean hasAdditionalAttributes() {
        NativeAccountAttributes additionalAttributes = getAdditionalAttributes();
        return additionalAttributes != null && additionalAttributes.getItems() != null && !additionalAttributes.getItems().isEmpty();
    }

    /**
     * Builds the DTO field by field, in the exact parameter order of the AccountDto constructor.
     * Every string goes through orEmpty, so null becomes an empty string, and the four counts go
     * through parseIntOrZero. The available balance comes from getAvailableBalance, which reads
     * the account field rather than this method's parameter.
     */
    public final AccountDto createAccountDto(Account mainAccount) {
        try {
            // Any exception while building, such as toAccountType rejecting an unknown type name,
            // is caught below and turns into a null return.
            return new AccountDto(
                    orEmpty(mainAccount.getAcctIdentifier()),
                    createDisplayFlag(mainAccount),
                    orEmpty(mainAccount.getDescription()),
                    orEmpty(mainAccount.getDisplayAccNumber()),
                    orEmpty(mainAccount.getDisplayPrimaryMemberNumber()),
                    orEmpty(mainAccount.getPrimaryHolderName()),
                    orEmpty(mainAccount.getCategory()),
                    toAccountType(mainAccount.getAccountType()),
                    orEmpty(mainAccount.getOwnershipType()),
                    orEmpty(mainAccount.getNickName()),
                    orEmpty(mainAccount.getAccountStatus()),
                    orEmpty(mainAccount.getDueDate()),
                    orEmpty(mainAccount.getAchId()),
                    orEmpty(mainAccount.getMicrNumber()),
                    orEmpty(mainAccount.getRoutingNumber()),
                    orEmpty(mainAccount.getDisplayRoutingNumber()),
                    orEmpty(mainAccount.getMasterAccountNumber()),
                    orEmpty(mainAccount.getCreditLineNumber()),
                    orEmpty(mainAccount.getNoteNumber()),
                    orEmpty(mainAccount.getAnnualPercentageYield()),
                    orEmpty(mainAccount.getInterestRate()),
                    orEmpty(mainAccount.getInterestYearToDate()),
                    orEmpty(mainAccount.getAccruedInterest()),
                    orEmpty(mainAccount.getInterestPriorYearToDate()),
                    orEmpty(mainAccount.getLastStatementStartDate()),
                    orEmpty(mainAccount.getLastStatementEndDate()),
                    orEmpty(mainAccount.getLastInterestPaymentAmount()),
                    orEmpty(mainAccount.getLastInterestPaymentDate()),
                    orEmpty(mainAccount.getLastDividendAmount()),
                    orEmpty(mainAccount.getPaymentRuleString()),
                    orEmpty(mainAccount.getExternalBroker()),
                    orEmpty(mainAccount.getIssueDate()),
                    orEmpty(mainAccount.getIssueAmount()),
                    orEmpty(mainAccount.getMaturityDate()),
                    orEmpty(mainAccount.getNextPayment()),
                    orEmpty(mainAccount.getMinimumPaymentAmount()),
                    orEmpty(mainAccount.getPrincipalBalance()),
                    orEmpty(mainAccount.getPastDuePrincipalAmount()),
                    orEmpty(mainAccount.getPastDueInterestAmount()),
                    orEmpty(mainAccount.getPastDueDate()),
                    orEmpty(mainAccount.getLastPrincipalPaymentAmount()),
                    orEmpty(mainAccount.getLoanOriginalAmount()),
                    orEmpty(mainAccount.getLoanOriginationDate()),
                    orEmpty(mainAccount.getCreditLimit()),
                    orEmpty(mainAccount.getTerm()),
                    orEmpty(mainAccount.getTermType()),
                    orEmpty(mainAccount.getPayoffByDate()),
                    orEmpty(mainAccount.getPayOffAmount()),
                    orEmpty(mainAccount.getCalculatedPayOffAmount()),
                    createAccountNumber(mainAccount),
                    orEmpty(mainAccount.getOverDraftAccountNumber()),
                    orEmpty(mainAccount.getOverdraftLimit()),
                    orEmpty(mainAccount.getOverdraftBalance()),
                    orEmpty(mainAccount.getFiAccountType()),
                    orEmpty(mainAccount.getFiAccountTypeDescription()),
                    orEmpty(mainAccount.getCurrentBalance()),
                    orEmpty(getAvailableBalance()),
                    orEmpty(mainAccount.getAverageDailyBalance()),
                    orEmpty(mainAccount.getLastStateMentBal()),
                    parseIntOrZero(mainAccount.getMaxTransferCount()),
                    parseIntOrZero(mainAccount.getHostTransferCount()),
                    parseIntOrZero(mainAccount.getHostTotalRegDCount()),
                    parseIntOrZero(mainAccount.getMaxRegDCount()),
                    orEmpty(mainAccount.getHostValueHash()),
                    orEmpty(mainAccount.getOverdraftAccountHash()),
                    orEmpty(mainAccount.getEscrowBalanceAmount()),
                    orEmpty(mainAccount.getEscrowInterestAmount()),
                    orEmpty(mainAccount.getEscrowTaxDueDate()),
                    orEmpty(mainAccount.getEscrowYearToDateInterestAmount()),
                    orEmpty(mainAccount.getEscrowPriorYearToDateInterestAmount()),
                    orEmpty(mainAccount.getEscrowYearToDateTax()),
                    orEmpty(mainAccount.getEscrowPriorYearToDateTax()),
                    orEmpty(mainAccount.getLateChargesDue()),
                    orEmpty(mainAccount.getAvailableCashAdvance()),
                    orEmpty(mainAccount.getCashAdvanceLimit()),
                    sanitizeUnappliedFunds(mainAccount.getUnappliedFundsBalance()),
                    toHostPromotionList(mainAccount.getHostPromotions())
            );
        } catch (Exception e) {
            // Logs only a fixed message, without the exception, and falls through to the null
            // return.
            Utils.logDebug(AccountViewModel.class.getSimpleName(), "Failed to instantiate AccountDto object.");
        }
        return null;
    }

    /**
     * Converts the library account number into the accounts-library form. In both branches the
     * credit card number type is taken from the current configuration.
     */
    public final AccountNumber createAccountNumber(Account account) {
        final com.banking.bankinglibrary.model.datacontainer.account.AccountNumber accountNumber = account.getAccountNumber();
        if (accountNumber == null) { // create an empty account number
            // Even without a source number, the card type still follows the configuration, falling
            // back to ANUM when none is set.
            return new AccountNumber(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    getCreditCardNumberType(ConfigProvider.get(AccountsConfiguration.class))
            );
        } else {
            // Writes into the caller's Account object. On the older accounts home, the bill pay
            // and plastic card values stay blank on that shared object after this call, not just
            // in the returned copy.
            if (!AccountsLauncher.isNewAccountsHome()) {
                accountNumber.setBillPayValue("");
                accountNumber.setPlasticCardValue("");
            }
            // Argument order must match the AccountNumber constructor: host, display, bill pay,
            // PFM, plastic card, RDC, raw host, then card type.
            return new AccountNumber(
                    orEmpty(accountNumber.getHostValue()),
                    orEmpty(accountNumber.getDisplayValue()),
                    orEmpty(accountNumber.getBillPayValue()),
                    orEmpty(accountNumber.getPfmValue()),
                    orEmpty(accountNumber.getPlasticCardValue()),
                    orEmpty(accountNumber.getRdcValue()),
                    orEmpty(accountNumber.getRawHostValue()),
                    getCreditCardNumberType(ConfigProvider.get(AccountsConfiguration.class))
            );
        }
    }

    /**
     * Enum valueOf needs the exact constant name. A null value throws NullPointerException and an
     * unknown name throws IllegalArgumentException, and createAccountDto catches both.
     */
    public final AccountType toAccountType(String value) {
        return AccountType.valueOf(value);
    }

    /**
     * Builds the accounts-library display flags from the library flags, in constructor order.
     */
    public final DisplayFlag createDisplayFlag(Account account) {
        final com.banking.bankinglibrary.model.datacontainer.account.DisplayFlag originalFlag = account.getDisplayFlag();
        if (originalFlag == null) {
            // A missing flag object turns every display flag off.
            return new DisplayFlag(false, false, false, false, false);
        } else {
            return new DisplayFlag(
                    originalFlag.isSummary(),
                    originalFlag.isHistoryEnabled(),
                    originalFlag.isSummary(),
                    originalFlag.isTransferTo(),
                    originalFlag.isTransferFrom()
            );
        }
    }

    /**
     * Always returns a mutable list. It is empty when the container or its inner list is null.
     */
    public final ArrayList<com.di.cmf.accounts.HostPromotion> toHostPromotionList(HostPromotions hostPromotions) {
        final ArrayList<com.di.cmf.accounts.HostPromotion> list = new ArrayList<>();
        if (Objects.nonNull(hostPromotions) && Objects.nonNull(hostPromotions.getHostPromotions())) {
            // Each promotion is copied by addHostPromotion, keeping the source order.
            hostPromotions.getHostPromotions().forEach(hostPromotion -> addHostPromotion(list, hostPromotion));
        }
        return list;
    }

    /**
     * Returns 0 for null, blank or unparseable text. For example, "7" gives 7, while "abc" and
     * "3000000000" (outside int range) give 0 and are logged.
     */
    public final int parseIntOrZero(String value) {
        int n = 0;
        if (!Utils.isBlankString(value)) {
            try {
                // Integer.parseInt takes no surrounding spaces or decimals, so " 5" or "5.0" also
                // end as 0.
                n = Integer.parseInt(value);
            } catch (Exception e) {
                Utils.logDebug(AccountViewModel.class.getSimpleName(), "Failed to parse integer : " + value);
            }
        }
        return n;
    }

    /**
     * Applied to nearly every string handed to the conversion, so none of those fields ever
     * carries null.
     */
    public final String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns the unapplied funds balance, or an empty string (which hides the field)
     * when the feature is disabled or the balance is missing or zero.
     */
    public final String sanitizeUnappliedFunds(String value) {
        // The match is exact text, not numeric. "0", "0.0" and "0.00" are zero, while "0.000" or
        // "-0" pass through as real balances.
        final List<String> ZERO_BALANCES = Arrays.asList("0.0", "0.00", "0");
        boolean isZero = value == null || ZERO_BALANCES.contains(value);
        // Example: with the feature on, "12.50" returns "12.50" and "0.00" returns "". With the
        // feature off, every value returns "".
        return (FeatureFlags.isUnappliedFundsEnabled() && !isZero) ? value : "";
    }

    /**
     * Reads nativeAccount directly, so getAdditionalItems, getBalanceItems and
     * hasAdditionalAttributes all need a successful conversion.
     */
    public final NativeAccountAttributes getAdditionalAttributes() {
        return nativeAccount.getAdditionalAttributes();
    }

    /**
     * @param item A NativeAccountAttribute type
     * @return Attribute label for display.
     */
    public final String resolveLabel(NativeAccountAttribute item) {
        // Starts empty, so any case that breaks without assigning gives a blank label. The item's
        // label must not be null, since a switch on a null String throws NullPointerException.
        String label = "";
        // Matches the raw attribute label exactly and case-sensitively. Some labels contain
        // spaces, such as "Promotion Balance".
        switch (item.getLabel()) {
            // Loan labels like this one use the configured, capitalized wording when
            // shouldShowLoanDetails holds, and the fixed string resource otherwise.
            case "PayoffByDate":
                label = shouldShowLoanDetails()
                        ? text.PermissionNames.capitalize(getAccountsConfiguration().getPayoffDateLabel())
                        : Utils.getStringResource(R.string.account_details_pay_off_date_label);
                break;
            case "IssueDate":
                label = Utils.getStringResource(R.string.account_details_issue_date_label);
                break;
            case "Number":
                label = Utils.getStringResource(R.string.account_details_account_number_label);
                break;
            case "MicrNumber":
                label = Utils.getMicrDisplayLabel();
                break;
            case "OverdraftAccountNumber":
                label = Utils.getStringResource(R.string.account_details_overdraft_account_number_label);
                break;
            case "IssueAmount":
                label = Utils.getStringResource(R.string.account_details_issued_amount_label);
                break;
            case "PastDueDate":
                label = shouldShowLoanDetails()
                        ? text.PermissionNames.capitalize(getAccountsConfiguration().getPastDueAmountDateLabel())
                        : Utils.getStringResource(R.string.account_details_past_due_date_label);
                break;
            case "PastDueInterestAmount":
                label = text.PermissionNames.capitalize(getAccountsConfiguration().getPastDueInterestLabel());
                break;
            case "Current":
                label = Utils.getStringResource(R.string.account_details_current_balance_label);
                break;
            case "OverdraftLimit":
                label = text.PermissionNames.capitalize(getAccountsConfiguration().getOverdraftLimitLabel());
                break;
            case "Promotion Balance":
                label = text.PermissionNames.capitalize(getAccountsConfiguration().getHostPromotionBalanceLabel());
                break;
            case "Promotional Rate":
                label = text.PermissionNames.capitalize(getAccountsConfiguration().getHostPromotionRateLabel());
                break;
            case "InterestPriorYearToDate":
                // Interest labels for deposit and investment accounts put the configured interest
                // wording into a format string. Other accounts get the fixed resource.
                label = isDepositOrInvestment(account)
                        ? Utils.getFormattedString(R.string.account_details_configurable_prior_year_interest_label,
                        getAccountsConfiguration().getInterestLabel())
                        : Utils.getStringResource(R.string.account_details_prior_year_interest_label);
                break;
            case "PastDuePrincipalAmount":
                label = shouldShowLoanDetails()
                        ? text.PermissionNames.capitalize(getAccountsConfiguration().getPastDueAmountLabel())
                        : Utils.getStringResource(R.string.account_details_past_due_principal_amount_label);
                break;
            case "Transfers":
                label = Utils.getStringResource(R.string.account_details_transfers_usage_label);
                break;
            case "AverageDailyBalance":
                label = Utils.getStringResource(R.string.account_details_average_daily_balance_label);
                break;
            case "RoutingNumber":
                label = Utils.getStringResource(R.string.account_details_routing_number_label);
                break;
            case "LoanOriginationDate":
                label = Utils.getStringResource(R.string.account_details_loan_origination_date_label);
                break;
            case "Transaction Start Date":
                label = text.PermissionNames.capitalize(getAccountsConfiguration().getHostPromotionStartDateLabel());
                break;
            case "MasterAccountNumber":
                label = Utils.getStringResource(R.string.account_details_master_account_number_label);
                break;
            case "StatementStartDate":
                label = Utils.getStringResource(R.string.account_details_statement_start_date_label);
                break;
            case "EscrowInterestEarned":
                label = Utils.getStringResource(R.string.account_details_escrow_interest_earned_amount_label);
                break;
            case "DueDate":
                label = shouldShowLoanDetails()
                        ? text.PermissionNames.capitalize(getAccountsConfiguration().getNextDueDateLabel())
                        : Utils.getStringResource(R.string.account_details_due_date_label);
                break;
            case "AchNumber":
                // when restricted, only deposit accounts get the ACH label
                if (AppSession.getInstance().isAchLabelDepositOnly()) {
                    // When the restriction is on, this break leaves the label blank for a null
                    // account and for any non-deposit account.
                    if (account == null || account.getAccountCategoryEnum() != Account.AccountCategoryEnum.DEPOSIT) {
                        break;
                    }
                }
                label = Utils.getAchDisplayLabel();
                break;
            case "PrincipalBalance":
                label = Utils.getStringResource(R.string.account_details_principal_balance_amount_label);
                break;
            case "EscrowYearToDateInterest":
                label = Utils.getStringResource(R.string.account_details_escrow_ytd_interest_amount_label);
                break;
            case "Available Credit":
                label = Utils.getStringResource(R.string.account_details_available_credit_label);
                break;
            case "EscrowPriorYearToDateTax":
                label = Utils.getStringResource(R.string.account_details_escrow_prior_year_taxes_amount_label);
                break;
            case "EscrowYearToDateTax":
                label = Utils.getStringResource(R.string.account_details_escrow_ytd_taxes_amount_label);
                break;
            case "LastInterestPaymentAmount":
                label = Utils.getStringResource(R.string.account_details_last_interest_paid_amount_label);
                break;
            case "InterestYearToDate":
                label = isDepositOrInvestment(account)
                        ? Utils.getFormattedString(R.string.account_details_configurable_ytd_interest_label,
                        getAccountsConfiguration().getInterestLabel())
                        : Utils.getStringResource(R.string.account_details_ytd_interest_label);
                break;
            // Both labels fall through to a bare break, so these attributes always get a blank
            // label.
            case "Promotion Name":
            case "ShowPastDueWarningIcon":
                break;
            case "Promotion Type":
                label = text.PermissionNames.capitalize(getAccountsConfiguration().getHostPromotionTypeLabel());
                break;
            case "Expiration Date":
                label = text.PermissionNames.capitalize(getAccountsConfiguration().getHostPromotionExpiryDateLabel());
                break;
            case "MaturityDate":
                label = Utils.getStringResource(R.string.account_details_maturity_date_label);
                break;
            case "PayOffAmount":
                label = Utils.getStringResource(R.string.account_details_pay_off_amount_label);
                break;
            case "AvailableCashAdvance":
                label = text.PermissionNames.capitalize(getAccountsConfiguration().getAvailableCashAdvanceLabel());
                break;
            case "AccountStatus":
                label = Utils.getStringResource(R.string.account_details_account_status_label);
                break;
            case "EscrowBalance":
                label = Utils.getStringResource(R.string.account_details_escrow_balance_amount_label);
                break;
            case "Term":
                label = Utils.getStringResource(R.string.account_details_loan_term_label);
                break;
            case "Type":
                label = Utils.getStringResource(R.string.account_details_account_type_label);
                break;
            case "LastPrincipalPaymentAmount":
                label = Utils.getStringResource(R.string.account_details_last_principal_amount_label);
                break;
            case "EscrowPriorYearToDateInterest":
                label = Utils.getStringResource(R.string.account_details_escrow_prior_year_interest_amount_label);
                break;
            case "LastInterestPaymentDate":
                label = isDepositOrInvestment(account)
                        ? Utils.getFormattedString(R.string.account_details_configurable_last_interest_paid_date_label,
                        getAccountsConfiguration().getInterestLabel())
                        : Utils.getStringResource(R.string.account_details_last_interest_paid_date_label);
                break;
            case "Outstanding":
                label = Utils.getStringResource(R.string.account_details_outstanding_amount_label);
                break;
            case "LastDividendAmount":
                label = isDepositOrInvestment(account)
                        ? Utils.getFormattedString(R.string.account_details_configurable_last_dividend_amount_label,
                        getAccountsConfiguration().getInterestLabel())
                        : Utils.getStringResource(R.string.account_details_last_dividend_amount_label);
                break;
            // Only the combined type-and-number attribute gets the account number resource here.
            // Any other UNKNOWN item keeps its raw label.
            case "UNKNOWN":
                label = item.getType() == NativeAccountAttributeKey.ACCOUNT_TYPE_AND_NUMBER
                        ? Utils.getStringResource(R.string.account_details_account_number_label) : item.getLabel();
                break;
            case "MinimumDueAmount":
                label = Utils.getStringResource(R.string.account_details_minimum_due_amount_label);
                break;
            case "StatementEndDate":
                label = Utils.getStringResource(R.string.account_details_statement_end_date_label);
                break;
            case "CashAdvanceLimit":
                label = text.PermissionNames.capitalize(getAccountsConfiguration().getCashAdvanceLimitLabel());
                break;
            case "Transaction End Date":
                label = text.PermissionNames.capitalize(getAccountsConfiguration().getHostPromotionEndDateLabel());
                break;
            case "EscrowTaxDueDate":
                label = Utils.getStringResource(R.string.account_details_escrow_taxes_due_date_label);
                break;
            case "LineOfCreditLimit":
                label = Utils.getStringResource(R.string.account_details_credit_limit_amount_label);
                break;
            case "DueAmount":
                label = shouldShowLoanDetails()
                        ? text.PermissionNames.capitalize(getAccountsConfiguration().getCurrentAmountDueLabel())
                        : Utils.getStringResource(R.string.account_details_amount_due_amount_label);
                break;
            case "NoteNumber":
                label = Utils.getStringResource(R.string.account_details_note_number_label);
                break;
            case "PastDueAmount":
                label = shouldShowLoanDetails()
                        ? text.PermissionNames.capitalize(getAccountsConfiguration().getPastDueAmountLabel())
                        : Utils.getStringResource(R.string.account_details_past_due_amount_label);
                break;
            case "UnappliedFundsBalance":
                label = Utils.getStringResource(R.string.account_details_unapplied_funds_balance_label);
                break;
            case "AnnualPercentageYield":
                label = Utils.getStringResource(R.string.account_details_annual_percentage_yield_label);
                break;
            case "InterestRate":
                label = isDepositOrInvestment(account)
                        ? Utils.getFormattedString(R.string.account_details_configurable_interest_rate_label,
                        text.PermissionNames.capitalize(getAccountsConfiguration().getInterestLabel()))
                        : Utils.getStringResource(R.string.account_details_interest_rate_label);
                break;
            case "OverdraftAvailableAmount":
                label = Utils.getStringResource(R.string.account_details_overdraft_balance_label);
                break;
            case "Available":
                label = Utils.getStringResource(R.string.account_details_available_balance_label);
                break;
            case "Balance":
                label = Utils.getStringResource(R.string.account_details_balance_amount_label);
                break;
            case "AccruedInterest":
                // Three outcomes: deposits and investments get the formatted configurable label,
                // LOAN accounts get the configured accrued interest label as is, and everything
                // else, including TIERED_LOAN, gets the fixed resource.
                label = isDepositOrInvestment(account)
                        ? Utils.getFormattedString(R.string.account_details_configurable_accrued_interest_label,
                        getAccountsConfiguration().getInterestLabel())
                        : account.getAccountCategoryEnum() == Account.AccountCategoryEnum.LOAN
                        ? getAccountsConfiguration().getAccruedInterestLabel()
                        : Utils.getStringResource(R.string.account_details_accrued_interest_label);
                break;
            case "CreditLineNumber":
                label = Utils.getStringResource(R.string.account_details_credit_line_number_label);
                break;
            case "StatementBalance":
                label = Utils.getStringResource(R.string.account_details_statement_balance_label);
                break;
            case "LoanOriginalAmount":
                label = Utils.getStringResource(R.string.account_details_loan_original_amount_label);
                break;
            case "LateChargesDue":
                label = Utils.getStringResource(R.string.account_details_late_fee);
                break;
            // Labels with no case are shown exactly as received.
            default:
                label = item.getLabel();
                break;
        }
        return label;
    }

    /**
     * Gives the same result as resolveLabel. AccountAttributeItem reaches it through getLabelText.
     */
    public final String labelFor(NativeAccountAttribute it) {
        return resolveLabel(it);
    }

    public final String formatValue(NativeAccountAttribute it) {
        // Starts from the raw value, so attribute types not listed in the switch are shown
        // unchanged.
        String result = it.getValue();
        switch (it.getType()) {
            case CURRENT_BALANCE_AMOUNT:
            case AVAILABLE_BALANCE_AMOUNT:
            case AVERAGE_DAILY_BALANCE_AMOUNT:
            case MINIMUM_DUE_AMOUNT:
            case DUE_AMOUNT:
            case STATEMENT_BALANCE_AMOUNT:
            case ISSUED_AMOUNT:
            case LINE_OF_CREDIT_LIMIT:
            case ACCRUED_INTEREST_AMOUNT:
            case INTEREST_AMOUNT_YEAR_TO_DATE:
            case INTEREST_AMOUNT_PRIOR_YEAR_TO_DATE:
            case LAST_INTEREST_PAYMENT_AMOUNT:
            case LAST_DIVIDEND_AMOUNT:
            case OVERDRAFT_LIMIT:
            case OVERDRAFT_AVAILABLE_AMOUNT:
            case PRINCIPAL_BALANCE_AMOUNT:
            case PAYOFF_AMOUNT:
            case PAST_DUE_AMOUNT:
            case PAST_DUE_PRINCIPAL_AMOUNT:
            case PAST_DUE_INTEREST_AMOUNT:
            case LAST_PRINCIPAL_PAYMENT_AMOUNT:
            case LOAN_ORIGINAL_AMOUNT:
            case ESCROW_BALANCE_AMOUNT:
            case ESCROW_INTEREST_EARNED:
            case ESCROW_YEAR_TO_DATE_INTEREST:
            case ESCROW_PRIOR_YEAR_TO_DATE_INTEREST:
            case ESCROW_YEAR_TO_DATE_TAX_AMOUNT:
            case ESCROW_LAST_YEAR_TAX_AMOUNT:
            case LATE_CHARGES_DUE:
            case AVAILABLE_CASH_ADVANCE:
            case CASH_ADVANCE_LIMIT:
            case UNAPPLIED_FUNDS_BALANCE:
            case HOST_PROMOTION_BALANCE:
                // Amount types become currency text, and the accessibility fallback reuses this
                // result for the balances it does not list.
                result = Utils.formatCurrency(result);
                break;
            case DUE_DATE:
            case PAST_DUE_DATE:
            case ISSUE_DATE:
            case MATURITY_DATE:
            case LAST_INTEREST_PAYMENT_DATE:
            case STATEMENT_START_DATE:
            case STATEMENT_END_DATE:
            case PAYOFF_BY_DATE:
            case LOAN_ORIGINATION_DATE:
            case ESCROW_TAX_DUE_DATE:
            case HOST_PROMOTION_TRANSACTION_START_DATE:
            case HOST_PROMOTION_TRANSACTION_END_DATE:
            case HOST_PROMOTION_EXPIRATION_DATE:
                // Date types are converted to display dates by DateFormatter.
                result = DateFormatter.toDisplayDate(result);
                break;
            case INTEREST_RATE:
            case ANNUAL_PERCENTAGE_YIELD:
            case HOST_PROMOTION_RATE:
                // Rate types are put into the percentage format string, with the raw value as its
                // argument.
                result = Utils.getFormattedString(R.string.account_details_concat_percentage_to_value, result);
                break;
            case ACCOUNT_STATUS:
                // "CLOSED" in any case maps to the closed-status resource. Any other non-empty
                // status is lowercased and then passed to capitalize, so "ACTIVE" is lowercased to
                // "active" first.
                if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("CLOSED")) {
                    result = Utils.getStringResource(R.string.account_details_closed_status_value);
                } else if (!TextUtils.isEmpty(result)) {
                    result = text.PermissionNames.capitalize(result.toLowerCase());
                }
                break;
            default:
                break;
        }
        return result;
    }

    public final String formatAccessibilityValue(NativeAccountAttribute it) {
        // Builds spoken text for screen readers. The available balance has its own phrase, and the
        // amounts listed below share a general amount phrase.
        switch (it.getType()) {
            // Uses the unformatted value, which AccessibilityHelper prepares for speech.
            case AVAILABLE_BALANCE_AMOUNT:
                return Utils.getFormattedString(R.string.available_balance_amount_accessibility,
                        AccessibilityHelper.formatAmountForAccessibility(it.getValue()));
            case CURRENT_BALANCE_AMOUNT:
            case MINIMUM_DUE_AMOUNT:
            case DUE_AMOUNT:
            case ISSUED_AMOUNT:
            case LINE_OF_CREDIT_LIMIT:
            case ACCRUED_INTEREST_AMOUNT:
            case INTEREST_AMOUNT_YEAR_TO_DATE:
            case INTEREST_AMOUNT_PRIOR_YEAR_TO_DATE:
            case LAST_INTEREST_PAYMENT_AMOUNT:
            case LAST_DIVIDEND_AMOUNT:
            case OVERDRAFT_LIMIT:
            case OVERDRAFT_AVAILABLE_AMOUNT:
            case PRINCIPAL_BALANCE_AMOUNT:
            case PAYOFF_AMOUNT:
            case PAST_DUE_AMOUNT:
            case PAST_DUE_PRINCIPAL_AMOUNT:
            case PAST_DUE_INTEREST_AMOUNT:
            case LAST_PRINCIPAL_PAYMENT_AMOUNT:
            case LOAN_ORIGINAL_AMOUNT:
            case ESCROW_BALANCE_AMOUNT:
            case ESCROW_INTEREST_EARNED:
            case ESCROW_YEAR_TO_DATE_INTEREST:
            case ESCROW_PRIOR_YEAR_TO_DATE_INTEREST:
            case ESCROW_YEAR_TO_DATE_TAX_AMOUNT:
            case ESCROW_LAST_YEAR_TAX_AMOUNT:
            case LATE_CHARGES_DUE:
            case AVAILABLE_CASH_ADVANCE:
            case CASH_ADVANCE_LIMIT:
            case UNAPPLIED_FUNDS_BALANCE:
                return Utils.getFormattedString(R.string.amount_value_for_accessibility,
                        AccessibilityHelper.formatAmountForAccessibility(it.getValue()));
            // Statement, average daily and host promotion balances are not listed above. They
            // reach formatValue and are read as their displayed currency text.
            default:
                return formatValue(it);
        }
    }

    /**
     * An inner, non-static class, so each item uses its outer view model's account and formatting
     * methods. Items must be built from an existing AccountViewModel.
     */
    public final class AccountAttributeItem {
        /**
         * The wrapped attribute. Every getter reads it again, so changes to it show up in later
         * calls.
         */
        public NativeAccountAttribute attribute;

        public AccountAttributeItem(NativeAccountAttribute attribute) {
            this.attribute = attribute;
        }

        /**
         * Checks the raw value, not the formatted one. Any "-" in it, for example "-5.00", picks
         * the secondary color, and so does any attribute that is not an available balance.
         */
        public int getAvailableBalanceColor() {
            int primaryColor = R.color.account_primary_amount;
            int secondaryColor = R.color.account_secondary_amount;
            // primary color only for non-negative balances of deposit and investment accounts
            if (!attribute.getValue().contains("-") && NativeAccountAttributeKey.AVAILABLE_BALANCE_AMOUNT == attribute.getType() &&
                    ("DEPOSIT".equalsIgnoreCase(account.getCategory()) ||
                            "INVESTMENT".equalsIgnoreCase(account.getCategory()))) {
                // Deposit or investment category, compared as text ignoring case, with a
                // non-negative available balance.
                return primaryColor;
            }
            return secondaryColor;
        }

        /**
         * Same result as getLabelText; both end in resolveLabel.
         */
        public String getLabel() {
            return resolveLabel(attribute);
        }

        /**
         * Goes through labelFor, which returns what resolveLabel returns.
         */
        public String getLabelText() {
            return labelFor(attribute);
        }

        public NativeAccountAttributeKey getType() {
            return attribute.getType();
        }

        /**
         * Returns display text, formatted by type through formatValue.
         */
        public String getValue() {
            return formatValue(attribute);
        }

        /**
         * Mirrors getAvailableBalanceColor for the current balance. Calling it on any other
         * attribute type returns the secondary color.
         */
        public int getCurrentBalanceColor() {
            int primaryColor = R.color.account_primary_amount;
            int secondaryColor = R.color.account_secondary_amount;
            // primary color only for non-negative balances of deposit and investment accounts
            if (!attribute.getValue().contains("-") && NativeAccountAttributeKey.CURRENT_BALANCE_AMOUNT == attribute.getType() &&
                    ("DEPOSIT".equalsIgnoreCase(account.getCategory()) ||
                            "INVESTMENT".equalsIgnoreCase(account.getCategory()))) {
                return primaryColor;
            }
            return secondaryColor;
        }

        /**
         * Returns the text a screen reader reads for the value, which can differ from getValue for
         * amounts.
         */
        public String getAccessibilityValue() {
            return formatAccessibilityValue(attribute);
        }

        /**
         * Separators pass isVisible without a label or value, so views should check this before
         * showing label or value text.
         */
        public boolean isSeparator() {
            return NativeAccountAttributeKey.SEPARATOR == getType();
        }
    }

    /**
     * Reads nativeAccount directly, so it requires a successful conversion.
     */
    public final NativeAccountAttributes getSummaryAttributes() {
        return nativeAccount.getSummaryAttributes();
    }

    /**
     * Returns "" when there is no native account or no holder, so getDisplayTitle can test it with
     * isBlankString alone.
     */
    public String getAccountHolder() {
        if (nativeAccount == null || nativeAccount.getAccountHolder() == null)
            return "";
        return nativeAccount.getAccountHolder();
    }

    /**
     * Joins the present parts with single spaces. Name "Savings", holder "Holder" and number
     * "1234" give "SAVINGS Holder | 1234". Without a holder the result is "SAVINGS 1234". Without
     * a number it ends in "|".
     */
    public String getDisplayTitle() {
        if (nativeAccount == null) {
            return "";
        }
        // Holds at most four parts: the name, the holder, the separator and the number.
        List<String> items = new ArrayList<>(4);
        String accountName = nativeAccount.getName();
        if (!Utils.isBlankString(accountName)) {
            items.add(accountName.toUpperCase());
        }
        String accountHolder = getAccountHolder();
        if (!Utils.isBlankString(accountHolder)) {
            items.add(accountHolder);
            // The separator is added only together with a holder, so a title without a holder has
            // no "|".
            items.add("|");
        }
        String accountNumber = nativeAccount.getAccountNumber();
        if (!Utils.isBlankString(accountNumber)) {
            items.add(accountNumber);
        }
        return String.join(" ", items);
    }

    /**
     * Keeps the same items as toVisibleItems on the summary attributes, but always returns a new
     * mutable list.
     */
    public List<AccountAttributeItem> getSummaryItems() {
        List<AccountAttributeItem> summaryItems = new ArrayList<>();
        NativeAccountAttributes summaryAttribute = getSummaryAttributes();
        if (summaryAttribute == null || summaryAttribute.getItems() == null) {
            return summaryItems;
        }
        // Calls getSummaryAttributes again instead of reusing the value checked above. Both calls
        // read the same nativeAccount.
        for (NativeAccountAttribute item : getSummaryAttributes().getItems()) {
            if (isVisible(item)) {
                summaryItems.add(new AccountAttributeItem(item));
            }
        }
        return summaryItems;
    }

    public List<AccountAttributeItem> getAllItems() {
        // Copies into an ArrayList because toVisibleItems may return the immutable empty list,
        // which the addAll below could not change.
        List<AccountAttributeItem> summaryItems = new ArrayList<>(toVisibleItems(getSummaryAttributes()));
        // Loans also list the available balance from the additional attributes
        if (isLoan()) {
            // Loans add their visible available-balance items from the additional attributes after
            // the summary items.
            summaryItems.addAll(getBalanceItems());
        }
        return summaryItems;
    }

    /**
     * Never returns null. Without a registered configuration, each call returns a new
     * AccountsConfiguration built by its no-argument constructor.
     */
    public final AccountsConfiguration getAccountsConfiguration() {
        AccountsConfiguration accountsConfiguration = ConfigProvider.get(AccountsConfiguration.class);
        return accountsConfiguration != null ? accountsConfiguration : new AccountsConfiguration();
    }

    /**
     * Returns a new mutable list of the visible additional attributes, in their original order.
     */
    public List<AccountAttributeItem> getAdditionalItems() {
        List<AccountAttributeItem> additionalItems = new ArrayList<>();
        NativeAccountAttributes additionalAttribute = getAdditionalAttributes();
        if (additionalAttribute == null || additionalAttribute.getItems() == null) {
            return additionalItems;
        }
        for (NativeAccountAttribute item : additionalAttribute.getItems()) {
            if (isVisible(item)) {
                additionalItems.add(new AccountAttributeItem(item));
            }
        }
        return additionalItems;
    }

    /**
     * Available balance, or null when the account has none.
     */
    public final String getAvailableBalance() {
        // Returns null when the account reports no available balance. createAccountDto turns that
        // null into an empty string.
        return account.hasAvailableBalance() ? account.getAvailableBalance() : null;
    }

    /**
     * Argument order must match the AccountConfig constructor: mask numbers, hide member number,
     * transfers enabled, account config feature, then unapplied funds feature.
     */
    public final AccountConfig createAccountConfig() {
        return new AccountConfig(
                shouldMaskAccountNumber(),
                getAccountsConfiguration().shouldHideMemberNumber(),
                TransferUtils.isTransferEnabled(),
                FeatureFlags.isAccountConfigFeatureEnabled(),
                FeatureFlags.isUnappliedFundsEnabled()
        );
    }

    /**
     * Reads the card number type from the given configuration, which callers pass straight from
     * ConfigProvider.
     */
    public final CreditCardNumberType getCreditCardNumberType(AccountsConfiguration config) {
        if (config != null && config.getCreditCard() != null) {
            return config.getCreditCard().getAccountNumberType();
        }
        // With no configuration or no credit card section, ANUM is used.
        return CreditCardNumberType.ANUM;
    }

    /**
     * Keeps only visible available-balance attributes from the additional attributes. It returns
     * the immutable empty list when there are none.
     */
    public final List<AccountAttributeItem> getBalanceItems() {
        NativeAccountAttributes additionalAttributes = getAdditionalAttributes();
        if (additionalAttributes == null || additionalAttributes.getItems() == null) {
            return Collections.emptyList();
        }
        return additionalAttributes.getItems().stream()
                .filter(this::isAvailableBalanceAttribute)
                .map(this::wrapAvailableBalance)
                .collect(Collectors.toList());
    }
}
