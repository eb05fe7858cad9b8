/*
 * Builds a scheduled transfer list row from a Subscription and carries it as a Parcelable. The
 * constructor reads the start date and frequency conditions and takes the transfer fields from the
 * TRNSFR action. It looks the account ids up among the session's accounts for display names and
 * derives the schedule data. The parcel constructor and writeToParcel keep one field order. The
 * remove-button flag is not parceled, so a restored row starts with it off.
 */
package com.banking.bankinglibrary.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Entry;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.DayOfWeek;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.FeatureFlags;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A scheduled transfer as its list row and details screen show it, read from its subscription:
 * the transfer action's accounts (by the description of the session's account), recipient, amount
 * and memo, and the schedule (start date, frequency, days and end). An expired ("E") subscription is an
 * EXPIRED row, any other an ACTIVE one.
 */
public class ScheduledTransferViewModel extends ScheduledItem implements Parcelable {

    /**
     * Raw account identifiers are kept beside the display names, which are null when no session
     * account matches.
     */
    private String fromAccountId;
    private String toAccountId;
    private SRTConfigurationData configData;

    public ScheduledTransferViewModel(Subscription source) {
        // Compared case-insensitively: "e" or "E" gives EXPIRED, and any other status, null
        // included, gives ACTIVE. The ordinal is stored because the list uses it as the view type.
        type = ("E".equalsIgnoreCase(source.getStatus()) ? TransferUtils.ScheduleTransferType.EXPIRED
                : TransferUtils.ScheduleTransferType.ACTIVE).ordinal();
        id = source.getId();
        // When a key appears more than once, the last entry wins. The frequency text is the raw
        // condition value.
        for (Entry entry : source.getSubscriptionEventConditions()) {
            if ("STARTDATE".equals(entry.getKey())) transferDate = entry.getValue();
            if ("FREQUENCY".equals(entry.getKey())) frequencyText = entry.getValue();
        }
        for (SubscriptionAction action : source.getSubscriptionActions()) {
            // Only TRNSFR actions are read. If there are several, the last one's values replace
            // the earlier ones.
            if ("TRNSFR".equals(action.getActionTypeId())) {
                fromAccountId = action.getValue("FROMACCT");
                toAccountId = action.getValue("TOACCT");
                recipientId = action.getValue("RECIPIENTID");
                // The amount is formatted here, so the parcel carries the formatted text.
                amount = Utils.formatCurrency(action.getValue("TXNAMOUNT"));
                memoText = action.getValue("MEMO");
            }
        }
        fromAccount = accountName(fromAccountId);
        toAccount = accountName(toAccountId);
        configData = scheduleOf(source);
    }

    /** The subscription's schedule as the schedule screen shows it (dates as "MMM dd, yyyy"). */
    private static SRTConfigurationData scheduleOf(Subscription source) {
        // The conditions are flattened into a map so that the LIFETYPE value can itself serve as
        // the key of the condition that holds the end date.
        Map<String, String> conditions = new HashMap<>();
        for (Entry entry : source.getSubscriptionEventConditions()) {
            conditions.put(entry.getKey(), entry.getValue());
        }
        RepeatFrequency frequency = null;
        // The frequency stays null when no RepeatFrequency key matches the FREQUENCY condition.
        for (RepeatFrequency value : RepeatFrequency.values()) {
            if (value.key.equals(conditions.get("FREQUENCY"))) frequency = value;
        }
        // DAYSOFMONTH holds one or two comma-separated days. "15,30" gives repeatsOn "15" and
        // second day "30", while "15" alone gives no second day. When DAYOFWEEK is present, its
        // day name replaces the first day.
        String[] days = String.valueOf(conditions.get("DAYSOFMONTH")).split(",");
        String repeatsOn = conditions.containsKey("DAYOFWEEK") ? DayOfWeek.dayFromString(conditions.get("DAYOFWEEK")).name() : days[0];
        String lifeType = conditions.get("LIFETYPE");
        // An open-ended schedule shows the "when cancelled" label. Otherwise the date under the
        // condition that LIFETYPE names is formatted with the start date's pattern.
        String end = RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.value.equals(lifeType)
                ? Utils.getStringResource(R.string.srt_when_cancel_label) : DateFormatter.format(conditions.get(lifeType), "MMM dd, yyyy");
        return new SRTConfigurationData(frequency, DateFormatter.format(conditions.get("STARTDATE"), "MMM dd, yyyy"),
                new SRTRepeatsConfigurationData(repeatsOn, days.length > 1 ? days[1] : null), new SRTEndConfigurationData(lifeType, end));
    }

    public SRTConfigurationData getConfigData() {
        return configData;
    }

    private static String accountName(String accountId) {
        // With no account container, no list, a null id or no matching identifier, the name is
        // null.
        AccountDetailsDataContainer accounts = FeatureFlags.getAccountDetailsContainer();
        if (accountId != null && accounts != null && accounts.getList() != null) {
            for (Account account : accounts.getList()) {
                if (accountId.equals(account.getAcctIdentifier())) return account.getDescription();
            }
        }
        return null;
    }

    public String getFromAccountId() {
        return fromAccountId;
    }

    public String getToAccountId() {
        return toAccountId;
    }

    /**
     * Reads in writeToParcel's order: the type, the ten strings in its array order, then the
     * schedule.
     */
    protected ScheduledTransferViewModel(Parcel in) {
        type = in.readInt();
        id = in.readString();
        transferDate = in.readString();
        amount = in.readString();
        fromAccount = in.readString();
        toAccount = in.readString();
        recipientId = in.readString();
        memoText = in.readString();
        frequencyText = in.readString();
        fromAccountId = in.readString();
        toAccountId = in.readString();
        configData = in.readParcelable(SRTConfigurationData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        for (String value : new String[] { id, transferDate, amount, fromAccount, toAccount, recipientId, memoText,
                frequencyText, fromAccountId, toAccountId }) {
            dest.writeString(value);
        }
        dest.writeParcelable(configData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScheduledTransferViewModel> CREATOR = new Creator<ScheduledTransferViewModel>() {
        @Override
        public ScheduledTransferViewModel createFromParcel(Parcel in) {
            return new ScheduledTransferViewModel(in);
        }

        @Override
        public ScheduledTransferViewModel[] newArray(int size) {
            return new ScheduledTransferViewModel[size];
        }
    };
}
