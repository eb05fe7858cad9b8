/*
 * Gathers the rules the transfer screens share: on/off switches read from the FI settings, the
 * scheduled-transfer (subscription) cache, the mapping from a screen's transfer tag and loan
 * overpayment choice to a transfer type and request codes, amount validation, the daily cutoff
 * check, and row and label text. The subscription cache is the only part with state: the container
 * is kept in AppSession under the Subscriptions class name, and the static refreshNeeded flag is
 * set by clearSubscriptionCache and cleared by toSubscriptions. isPastCutoff also leaves the last
 * cutoff setting it read in the public cutoffTime field.
 */
package com.banking.bankinglibrary.utils;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Entry;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.core.models.response.SubscriptionModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.session2.AppSession;
import app.transfer.chooser.AccountTransferItem;
import app.transfer.chooser.TransferItem;
import app.transfer.chooser.TypedTransferItem;
import config.ConfigProvider;

/**
 * Transfer helpers shared by the transfer screens: feature switches, the cached scheduled
 * transfers (subscriptions), transfer types and their request codes, loan overpayment options,
 * amount limits and validation, cutoff hours and display labels.
 */
public final class TransferUtils {

    private TransferUtils() {
    }

    // region Types

    /** Row types of the scheduled transfer list; the ordinal is the view type. */
    public enum ScheduleTransferType {
        /**
         * The adapter receives ordinal() as the view type, so reordering or inserting constants
         * changes the view type numbers of the existing rows.
         */
        ACTIVE, EXPIRED, ACTIVE_HEADER, EXPIRED_HEADER
    }

    /** The transfer kinds; the name is sent as the transfer type. */
    public enum TransferType {
        /**
         * isLoanTransfer tells loan kinds apart by the "LOAN_" name prefix, and
         * getRequestTransferCategory sends name(), so renaming a constant changes both the
         * request's type code and its category.
         */
        REGULAR_TRANSFER, LOAN_PAYMENT, LOAN_PRINCIPAL, LOAN_INTEREST, LOAN_ESCROW, LOAN_FEES,
        LOAN_PAYOFF, TEST_TRANSFER, LUCKY_TRANSFER
    }

    /** Loan overpayment choices shown to the user; toString() is the text the lists display. */
    public enum LoanOverpaymentDisplayOption {
        /**
         * getPaymentOption converts a choice with PaymentOption.valueOf(name()), so every constant
         * here needs a PaymentOption constant of the same name; a choice without one would throw
         * IllegalArgumentException there.
         */
        REGULAR("Regular payment"),
        EXCESS_TO_PRINCIPAL("Excess to principal"),
        EXCESS_TO_INTEREST("Excess to interest"),
        PRINCIPAL_ONLY("Principal only"),
        INTEREST_ONLY("Interest only"),
        ESCROW_ONLY("Escrow only"),
        FEES_ONLY("Fees only"),
        PAY_TO_ZERO("Pay to zero");

        private final String label;

        LoanOverpaymentDisplayOption(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /** Payment options sent with a loan transfer. */
    public enum PaymentOption {
        /**
         * The names must match LoanOverpaymentDisplayOption one for one; name() is the code sent
         * with the loan transfer.
         */
        REGULAR, EXCESS_TO_PRINCIPAL, EXCESS_TO_INTEREST, PRINCIPAL_ONLY, INTEREST_ONLY,
        ESCROW_ONLY, FEES_ONLY, PAY_TO_ZERO
    }

    /** Outcome of {@link #validateTransfer}. */
    public enum ValidationResult {
        VALID, FROM_NOT_SELECTED, TO_NOT_SELECTED, AMOUNT_NOT_ENTERED, AMOUNT_INVALID,
        AMOUNT_UNDER_MINIMUM, AMOUNT_OVER_AVAILABLE, AMOUNT_OVER_MAXIMUM, TO_AND_FROM_ACCTS_SAME,
        PERSONAL_ACC_TRANSFER
    }

    /** A row's amount text and its content description. */
    public static class AmountDisplay {
        public final String text;
        public final String description;

        public AmountDisplay(String text, String description) {
            this.text = text;
            this.description = description;
        }
    }

    /** The labels of a transfer chooser row (Java callers). */
    public static class Label extends AmountDisplay {
        public Label(String text, String description) {
            super(text, description);
        }
    }

    /** The labels of a transfer chooser row (Kotlin callers). */
    public static class Labels extends Label {
        public Labels(String text, String description) {
            super(text, description);
        }
    }

    /** Orders subscriptions by id, nulls last. */
    public static class SubscriptionComparator implements Comparator<Subscription> {
        /**
         * Ids are compared as strings, so the order is lexicographic: "10" sorts before "9", and a
         * subscription with a null id, or a null subscription, goes after both.
         */
        @Override
        public int compare(Subscription a, Subscription b) {
            String x = a == null ? null : a.getId();
            String y = b == null ? null : b.getId();
            if (x == null) return y == null ? 0 : 1;
            if (y == null) return -1;
            return x.compareTo(y);
        }
    }
    // endregion

    // region Feature switches

    private static boolean setting(String key, boolean fallback) {
        // An absent setting gives the fallback; any present text counts as true only if it is
        // "true" ignoring case, so "TRUE" gives true but "yes" or "1" give false.
        String value = ConfigFreshness.getValue(0, key);
        return value == null ? fallback : Boolean.parseBoolean(value);
    }

    public static boolean isTransferEnabled() {
        return Utils.isTransfersEnabled();
    }

    public static boolean isScheduledTransferEnabled() {
        return setting("scheduledTransfersEnabled", false);
    }

    public static boolean isSubscriptionsEnabled() {
        return isScheduledTransferEnabled();
    }

    public static boolean isEditRecurringTransferSupported() {
        return setting("editRecurringTransfersEnabled", false);
    }

    public static boolean isEditRecurringTransferEnabled() {
        // Both switches must be on: editRecurringTransfersEnabled set to true while
        // scheduledTransfersEnabled is false still gives false.
        return isScheduledTransferEnabled() && isEditRecurringTransferSupported();
    }

    public static boolean isTransferCheckEnabled() {
        // This is the only switch here that defaults to on; the check stays on until the setting
        // says otherwise.
        return setting("transferCheckEnabled", true);
    }

    public static boolean isSweepSupported() {
        return setting("transferSweepEnabled", false);
    }

    public static boolean useCalculatedPayOffAmount() {
        return setting("useCalculatedPayOffAmount", false);
    }

    public static TransferConfiguration.TransferMemoConfiguration getMemoConfiguration() {
        TransferConfiguration configuration = ConfigProvider.getUserConfiguration(TransferConfiguration.class);
        // With no transfer configuration loaded, a new default memo configuration is returned
        // rather than null.
        return configuration != null ? configuration.getTransferMemoConfiguration()
                : new TransferConfiguration.TransferMemoConfiguration();
    }

    /** Same as {@link #getMemoConfiguration()}. */
    public static TransferConfiguration.TransferMemoConfiguration getTransferConfiguration() {
        return getMemoConfiguration();
    }
    // endregion

    // region Subscriptions cache

    private static boolean refreshNeeded = true;

    /** The cached subscriptions held by the session, or null before the first load. */
    public static Subscriptions getSubscriptions() {
        // The lookup key is the Subscriptions class name; the instanceof test turns both an absent
        // entry and an entry of another type into null.
        Object container = AppSession.getInstance().getDataContainer(Subscriptions.class.getName());
        return container instanceof Subscriptions ? (Subscriptions) container : null;
    }

    /**
     * The flag starts true, so the first visit loads; afterwards it also reports true when the
     * session has dropped the container, even if toSubscriptions has cleared the flag.
     */
    public static boolean needsRefresh() {
        return refreshNeeded || getSubscriptions() == null;
    }

    /** Drops the cached subscriptions so the next visit reloads them. */
    public static void clearSubscriptionCache() {
        // Setting the flag keeps needsRefresh true even if a container is stored again before the
        // next toSubscriptions call.
        refreshNeeded = true;
        AppSession.getInstance().removeDataContainer(Subscriptions.class.getName());
    }

    /** Same as {@link #clearSubscriptionCache()}. */
    public static void resetSubscriptions() {
        clearSubscriptionCache();
    }

    /** Removes the subscription with the given id from the cache. */
    public static void clearTarget(String id) {
        // Edits the cached list in place, removing every entry with that id; without a cache, a
        // list, or an id it does nothing.
        Subscriptions cached = getSubscriptions();
        if (cached != null && cached.getSubscriptions() != null && id != null) {
            cached.getSubscriptions().removeIf(s -> s != null && id.equals(s.getId()));
        }
    }

    /** Turns the response list into a subscriptions container and marks the cache fresh. */
    public static Subscriptions toSubscriptions(List<SubscriptionModel> models) {
        // The built container is only returned; needsRefresh keeps reporting true until a
        // Subscriptions container can be found in the session.
        List<Subscription> list = new ArrayList<>();
        if (models != null) {
            for (SubscriptionModel model : models) {
                List<SubscriptionAction> actions = new ArrayList<>();
                if (model.getSubscriptionActions() != null) {
                    for (SubscriptionModel.Action action : model.getSubscriptionActions()) {
                        actions.add(new SubscriptionAction(action.getActionTypeId(), toEntries(action.getSubscriptionActionDetails())));
                    }
                }
                // Each subscription takes its id, event type, event conditions and actions from
                // the model; the second and third constructor values are left null and the status
                // is set afterwards.
                Subscription subscription = new Subscription(model.getId(), null, null, model.getEventTypeId(),
                        toEntries(model.getSubscriptionEventConditions()), actions);
                subscription.setStatus(model.getStatus());
                list.add(subscription);
            }
        }
        // The flag is cleared on conversion, not on storing, so a converted list that is never
        // stored still leaves refreshNeeded false.
        refreshNeeded = false;
        return new Subscriptions(list);
    }
    private static List<Entry> toEntries(Map<String, String> map) {
        // Entries follow the map's own iteration order; a null map gives an empty list.
        List<Entry> entries = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> item : map.entrySet()) {
                entries.add(new Entry(item.getKey(), item.getValue()));
            }
        }
        return entries;
    }
    // endregion

    // region Transfer types and codes

    /**
     * Maps a transfer tag and the overpayment choice to a transfer type. A loan option's stages
     * before the confirmation (tags 11, 12, 14) are loan types, which go out as test transfers;
     * the confirmed submission (tags 10, 15) is a transfer posted with its action id.
     */
    public static TransferType getTransferType(int transferTag, LoanOverpaymentDisplayOption option) {
        // A null or regular choice, or a confirmed submission tag, always gives a regular
        // transfer: tag 12 with PRINCIPAL_ONLY gives LOAN_PRINCIPAL, while tag 10 with the same
        // choice gives REGULAR_TRANSFER.
        if (option == null || option == LoanOverpaymentDisplayOption.REGULAR || transferTag == 10 || transferTag == 15) {
            return TransferType.REGULAR_TRANSFER;
        }
        switch (option) {
            case PRINCIPAL_ONLY:
            case EXCESS_TO_PRINCIPAL:
                return TransferType.LOAN_PRINCIPAL;
            case INTEREST_ONLY:
            case EXCESS_TO_INTEREST:
                return TransferType.LOAN_INTEREST;
            case ESCROW_ONLY:
                return TransferType.LOAN_ESCROW;
            case FEES_ONLY:
                return TransferType.LOAN_FEES;
            case PAY_TO_ZERO:
                return TransferType.LOAN_PAYOFF;
            default:
                // All current constants except REGULAR are matched above and REGULAR returns
                // earlier, so this default applies only to a constant added later.
                return TransferType.LOAN_PAYMENT;
        }
    }

    public static boolean isLoanTransfer(TransferType type) {
        // True for the six LOAN_ kinds; false for REGULAR_TRANSFER, TEST_TRANSFER, LUCKY_TRANSFER
        // and null.
        return type != null && type.name().startsWith("LOAN_");
    }

    public static boolean isTestTransfer(TransferType type) {
        return type == TransferType.TEST_TRANSFER;
    }

    /**
     * The request index a transfer tag's answer comes back under: the first stage of a transfer to
     * an account (12) or a recipient (14), its confirmed submission (10, 15), a payoff (11).
     */
    public static int getRequestCode(int transferTag) {
        switch (transferTag) {
            case 10: return 1005;
            case 11: return 1045;
            case 12: return 1065;
            case 14: return 1066;
            case 15: return 1064;
            // Any other tag passes through unchanged, so tag 13 gives request code 13.
            default: return transferTag;
        }
    }

    /** The loading message shown while a transfer request of that tag runs. */
    public static int getResponseCode(int transferTag) {
        return com.banking.bankinglibrary.R.string.loading_transfer_message;
    }

    public static int getRequestIndex(int transferTag) {
        return getRequestCode(transferTag);
    }

    public static int getLoadingMessageId(int transferTag) {
        return getResponseCode(transferTag);
    }

    public static String getRequestTransferType(TransferType type) {
        // Any LOAN_ kind gives "LOAN"; every other kind, null included, gives "TRANSFER".
        return isLoanTransfer(type) ? "LOAN" : "TRANSFER";
    }

    public static String getTransferTypeCode(TransferType type) {
        return getRequestTransferType(type);
    }

    public static String getRequestTransferCategory(TransferType type) {
        return type == null ? null : type.name();
    }

    public static String getTransferCategory(TransferType type) {
        return getRequestTransferCategory(type);
    }

    public static PaymentOption getPaymentOption(LoanOverpaymentDisplayOption option) {
        // The conversion goes by constant name, so ESCROW_ONLY gives PaymentOption.ESCROW_ONLY and
        // null gives REGULAR.
        return option == null ? PaymentOption.REGULAR : PaymentOption.valueOf(option.name());
    }

    public static String toPaymentOptionCode(PaymentOption option) {
        return option == null ? null : option.name();
    }

    public static String getPaymentOptionCode(PaymentOption option) {
        return toPaymentOptionCode(option);
    }

    /** The payment option type sent with a loan transfer; an unknown-to-client payoff is regular. */
    public static String getPaymentOptionType(boolean noPayOff, LoanOverpaymentDisplayOption option) {
        // Only the pay-to-zero choice is affected: (true, PAY_TO_ZERO) gives "REGULAR", while
        // (true, PRINCIPAL_ONLY) still gives "PRINCIPAL_ONLY".
        if (noPayOff && option == LoanOverpaymentDisplayOption.PAY_TO_ZERO) {
            return PaymentOption.REGULAR.name();
        }
        return getPaymentOption(option).name();
    }
    // endregion

    // region Loan overpayment

    public static boolean isPayToZero(LoanOverpaymentDisplayOption option) {
        return option == LoanOverpaymentDisplayOption.PAY_TO_ZERO;
    }

    /** Options whose amount is fixed by the option rather than typed. */
    public static boolean isFixedAmountOption(LoanOverpaymentDisplayOption option) {
        return isPayToZero(option);
    }

    public static boolean supportsOverpayment(Account account) {
        // The category is compared ignoring case, so "loan" and "Loan" both count; a null account
        // or category gives false.
        return account != null && "LOAN".equalsIgnoreCase(account.getCategory());
    }

    public static boolean isOverpaymentAvailable(Account account) {
        return supportsOverpayment(account);
    }

    public static List<LoanOverpaymentDisplayOption> getOverpaymentOptions(String accountType) {
        List<LoanOverpaymentDisplayOption> options = new ArrayList<>();
        // Regular payment always comes first; any non-null account type adds principal only,
        // interest only and pay to zero, and null leaves only the regular choice.
        options.add(LoanOverpaymentDisplayOption.REGULAR);
        if (accountType != null) {
            options.addAll(Arrays.asList(LoanOverpaymentDisplayOption.PRINCIPAL_ONLY,
                    LoanOverpaymentDisplayOption.INTEREST_ONLY, LoanOverpaymentDisplayOption.PAY_TO_ZERO));
        }
        return options;
    }

    public static List<LoanOverpaymentDisplayOption> getLoanOverpaymentOptions(String accountKey) {
        return getOverpaymentOptions(accountKey);
    }
    // endregion

    // region Amounts and validation

    public static float getMinimumAmount() {
        // As a float widened to double, 0.01f is slightly below 0.01, so an entered 0.01 passes
        // the minimum check in validateTransfer.
        return 0.01f;
    }

    public static float getMaximumAmount() {
        // As a float, 999999.99 rounds to 1000000.0, so isOverIntraFiLimit compares against that
        // value; validateTransfer uses the double MAXIMUM_AMOUNT instead.
        return 999999.99f;
    }

    private static final double MAXIMUM_AMOUNT = 999999.99;

    public static boolean isOverIntraFiLimit(float amount) {
        return amount > getMaximumAmount();
    }

    /** Strips currency symbols, grouping separators and spaces from an amount. */
    public static String normalizeAmount(String amount) {
        // Keeps digits, dots and minus signs only: "$1,234.50" gives "1234.50", and null gives "".
        return amount == null ? "" : amount.replaceAll("[^0-9.-]", "");
    }

    /**
     * Checks run in a fixed order and the first failing one decides the result: selection, then
     * presence, parsing, minimum, maximum, same account and finally available funds.
     */
    public static ValidationResult validateTransfer(Account from, Account to, String amount,
                                                    boolean verifySourceFunds) {
        if (from == null) return ValidationResult.FROM_NOT_SELECTED;
        if (to == null) return ValidationResult.TO_NOT_SELECTED;
        if (TextUtils.isEmpty(amount)) return ValidationResult.AMOUNT_NOT_ENTERED;
        double value;
        try {
            // Text with no digits normalizes to "", which parseDouble rejects, so "abc" gives
            // AMOUNT_INVALID; "1.2.3" is rejected the same way.
            value = Double.parseDouble(normalizeAmount(amount));
        } catch (NumberFormatException e) {
            return ValidationResult.AMOUNT_INVALID;
        }
        // A negative amount such as "-5" parses and falls here as AMOUNT_UNDER_MINIMUM, as does
        // "0.001".
        if (value < getMinimumAmount()) return ValidationResult.AMOUNT_UNDER_MINIMUM;
        if (value > MAXIMUM_AMOUNT) return ValidationResult.AMOUNT_OVER_MAXIMUM;
        // Accounts are the same only when the source has an identifier and it equals the
        // destination's; a null source identifier skips the check.
        if (from.getAcctIdentifier() != null && from.getAcctIdentifier().equals(to.getAcctIdentifier())) {
            return ValidationResult.TO_AND_FROM_ACCTS_SAME;
        }
        // Only checked when the caller asks and the source reports a balance; a balance "$50.00"
        // with amount "75" gives AMOUNT_OVER_AVAILABLE.
        if (verifySourceFunds && from.hasAvailableBalance()
                && value > Double.parseDouble(normalizeAmount(from.getAvailableBalance()))) {
            return ValidationResult.AMOUNT_OVER_AVAILABLE;
        }
        return ValidationResult.VALID;
    }
    // endregion

    // region Cutoff hours

    /** The daily transfer cutoff, "HH:mm", as the FI's "transferCutoffTime" setting gives it; null for none. */
    public static String cutoffTime;

    public static boolean isPastCutoff() {
        // Overwritten on each call, so the field holds the last setting read, or null when the FI
        // sets none.
        cutoffTime = ConfigFreshness.getValue(0, "transferCutoffTime");
        if (cutoffTime == null) {
            return false;
        }
        try {
            // The parse and both calendars use the device's default time zone, so the hour read
            // back equals the one in the text: "17:30" is minute 1050 of the day, and from 17:30
            // onward the check is true.
            Date cutoff = new SimpleDateFormat("HH:mm", Locale.US).parse(cutoffTime);
            Calendar c = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            c.setTime(cutoff);
            int cut = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= cut;
        } catch (Exception e) {
            // Unparseable cutoff text counts as not past the cutoff.
            return false;
        }
    }

    public static boolean isOutsideTransferHours() {
        return isPastCutoff();
    }

    public static String getCutoffMessage() {
        return "Transfers made after ${HH:mm} are processed on the next business day.";
    }

    public static String getTransferHoursMessage() {
        return getCutoffMessage();
    }
    // endregion

    // region Errors

    public static final String[] overpaymentErrorKeys = {};
    /**
     * Captures the word characters inside square brackets: "Transfer failed [E42]" gives "E42".
     */
    public static final Pattern errorCodePattern = Pattern.compile("\\[(\\w+)]");

    /** The first key contained in the message, or null. */
    public static String findErrorKey(String message, String[] keys) {
        if (message == null || keys == null) return null;
        for (String key : keys) {
            // Keys are tried in array order and matched as substrings, so the earliest matching
            // key in the array wins, not the earliest in the message.
            if (message.contains(key)) return key;
        }
        return null;
    }

    /** The first group the pattern finds in the message, or null. */
    public static String extractErrorCode(String message, Pattern pattern) {
        if (message == null || pattern == null) return null;
        Matcher m = pattern.matcher(message);
        // With a capturing group the first group is returned, otherwise the whole match; no match
        // gives null.
        return m.find() ? (m.groupCount() > 0 ? m.group(1) : m.group()) : null;
    }

    public static String getErrorKey(int stringRes) {
        // Gives the resource's entry name, the part after R.string.; without an app context the id
        // number as text.
        return Utils.getAppContext() != null ? Utils.getAppContext().getResources().getResourceEntryName(stringRes) : String.valueOf(stringRes);
    }

    public static void logTransferLimitExceeded(String errorKey, String account, Object amount) {
        android.util.Log.w("TransferUtils", "Transfer limit exceeded: " + errorKey + " " + account + " " + amount);
    }
    // endregion

    // region Labels and rows

    public static String getAccountDisplayName(Account account) {
        if (account == null) return "";
        // The nickname wins when present, else the account type; the display number follows after
        // a space, so "Savings" with "x1234" gives "Savings x1234".
        String name = !TextUtils.isEmpty(account.getNickName()) ? account.getNickName() : account.getAccountType();
        return TextUtils.isEmpty(account.getDisplayAccNumber()) ? name : name + " " + account.getDisplayAccNumber();
    }

    public static String getAccountLabel(Account account) {
        return getAccountDisplayName(account);
    }

    public static String getCategoryDisplayName(String name) {
        return name;
    }

    public static String getContextMessage(String accountType) {
        return null;
    }

    public static String getHelocWarning() {
        return null;
    }

    public static String getConfirmationMessage() {
        TransferConfiguration configuration = ConfigProvider.getUserConfiguration(TransferConfiguration.class);
        return configuration != null && configuration.getSuccessMessage() != null
                ? configuration.getSuccessMessage().getString() : null;
    }

    public static String getRepeatFrequencyLabel(SubscriptionFrequencyCondition.RepeatFrequency frequency) {
        return frequency == null ? "" : frequency.name();
    }

    public static String getLifeTypeLabel(SRTConfigurationData configData) {
        // Empty text when either the configuration or its end configuration is missing.
        return configData == null || configData.getEndConfig() == null ? "" : configData.getEndConfig().getEndsConfigValue();
    }

    public static void addAccountRows(List<TransferItem> rows, List<Account> accounts, int mode) {
        if (accounts == null) return;
        for (int i = 0; i < accounts.size(); i++) {
            // Rows are appended after any already present; each carries its position in accounts,
            // not in rows.
            rows.add(new AccountTransferItem(accounts.get(i), i));
        }
    }

    public static void addMessageRow(List<TransferItem> rows, int type, String message) {
        // The message row is appended at the end of the list with the given row type.
        rows.add(new TypedTransferItem(message, type));
    }

    public static void addLoadingRow(List<TransferItem> rows) {
        rows.add(new TypedTransferItem(null, 92));
    }
    // endregion
}
