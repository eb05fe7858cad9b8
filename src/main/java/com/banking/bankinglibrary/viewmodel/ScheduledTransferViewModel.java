package com.banking.bankinglibrary.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Entry;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.utils.FeatureFlags;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

/**
 * A scheduled transfer as its list row and details screen show it, read from its subscription:
 * the transfer action's accounts (by the description of the session's account), recipient, amount
 * and memo, and the schedule's start date and frequency. An expired ("E") subscription is an
 * EXPIRED row, any other an ACTIVE one.
 */
public class ScheduledTransferViewModel extends ScheduledItem implements Parcelable {

    private String fromAccountId;
    private String toAccountId;

    public ScheduledTransferViewModel(Subscription source) {
        type = ("E".equalsIgnoreCase(source.getStatus()) ? TransferUtils.ScheduleTransferType.EXPIRED
                : TransferUtils.ScheduleTransferType.ACTIVE).ordinal();
        id = source.getId();
        for (Entry entry : source.getSubscriptionEventConditions()) {
            if ("STARTDATE".equals(entry.getKey())) transferDate = entry.getValue();
            if ("FREQUENCY".equals(entry.getKey())) frequencyText = entry.getValue();
        }
        for (SubscriptionAction action : source.getSubscriptionActions()) {
            if ("TRNSFR".equals(action.getActionTypeId())) {
                fromAccountId = action.getValue("FROMACCT");
                toAccountId = action.getValue("TOACCT");
                recipientId = action.getValue("RECIPIENTID");
                amount = Utils.formatCurrency(action.getValue("TXNAMOUNT"));
                memoText = action.getValue("MEMO");
            }
        }
        fromAccount = accountName(fromAccountId);
        toAccount = accountName(toAccountId);
    }

    private static String accountName(String accountId) {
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
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        for (String value : new String[] { id, transferDate, amount, fromAccount, toAccount, recipientId, memoText,
                frequencyText, fromAccountId, toAccountId }) {
            dest.writeString(value);
        }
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
