/*
 * The Simple XML reader fills it from a remoteDepositTransaction element, and Parcelable lets a
 * deposit pass between Android components. writeToParcel and the Parcel constructor must handle
 * the same eleven values in the same order. The nullable status and date travel as a name string
 * and a sentinel long, so a null written comes back as null.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.common.Money;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One remote check deposit of the deposit history: amounts submitted and credited, date, status,
 * the account it went to, reference, notes, channel and whether check images exist.
 */
@Root(name = "remoteDepositTransaction", strict = false)
public class RemoteDepositTransaction implements Parcelable {

    @Element(name = "id", required = false)
    private String mId;

    /**
     * Read from the text of the element as one of the three RemoteDepositStatus constant names.
     */
    @Element(name = "status", required = false)
    private RemoteDepositStatus mStatus;

    @Element(name = "transactionDate", required = false)
    private Date mTransactionDate;

    @Element(name = "submittedAmount", required = false)
    private Money mSubmittedAmount;

    @Element(name = "currentAmount", required = false)
    private Money mCurrentAmount;

    @Element(name = "accountDescription", required = false)
    private String mAccountDescription;

    @Element(name = "displayAccountNumber", required = false)
    private String mDisplayAccountNumber;

    @Element(name = "reference", required = false)
    private String mReference;

    @Element(name = "notes", required = false)
    private String mNotes;

    @Element(name = "channelType", required = false)
    private String mChannelType;

    @Element(name = "hasImage", required = false)
    private boolean mHasImage;

    public RemoteDepositTransaction() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a field added to only one side,
     * or moved, would shift every later value.
     */
    protected RemoteDepositTransaction(Parcel source) {
        mId = source.readString();
        String status = source.readString();
        // The status travels as its constant name, e.g. "ACCEPTED" is restored by valueOf; a null
        // string restores null, and a name that is not a constant makes valueOf throw.
        mStatus = status != null ? RemoteDepositStatus.valueOf(status) : null;
        long date = source.readLong();
        // Long.MIN_VALUE marks a missing date: a null date is written as Long.MIN_VALUE and read
        // back as null. A Date holding exactly Long.MIN_VALUE milliseconds would also come back as
        // null.
        mTransactionDate = date != Long.MIN_VALUE ? new Date(date) : null;
        // Passing the Money class loader lets the Parcel find the Money class when it rebuilds
        // each amount.
        mSubmittedAmount = source.readParcelable(Money.class.getClassLoader());
        mCurrentAmount = source.readParcelable(Money.class.getClassLoader());
        mAccountDescription = source.readString();
        mDisplayAccountNumber = source.readString();
        mReference = source.readString();
        mNotes = source.readString();
        mChannelType = source.readString();
        // The boolean is stored as an int, 1 for true and 0 for false; any value other than 1
        // reads as false.
        mHasImage = source.readInt() == 1;
    }

    public String getId() {
        return mId;
    }

    public RemoteDepositStatus getStatus() {
        return mStatus;
    }

    public Date getTransactionDate() {
        return mTransactionDate;
    }

    public Money getSubmittedAmount() {
        return mSubmittedAmount;
    }

    public Money getCurrentAmount() {
        return mCurrentAmount;
    }

    public String getAccountDescription() {
        return mAccountDescription;
    }

    public String getDisplayAccountNumber() {
        return mDisplayAccountNumber;
    }

    public String getReference() {
        return mReference;
    }

    public String getNotes() {
        return mNotes;
    }

    public String getChannelType() {
        return mChannelType;
    }

    public boolean isHasImage() {
        return mHasImage;
    }

    @Override
    public String toString() {
        // Shows only the id, status and date; amounts and account text are left out.
        return "RemoteDepositTransaction{" + mId + ", " + mStatus + ", " + mTransactionDate + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mStatus != null ? mStatus.name() : null);
        dest.writeLong(mTransactionDate != null ? mTransactionDate.getTime() : Long.MIN_VALUE);
        dest.writeParcelable(mSubmittedAmount, flags);
        dest.writeParcelable(mCurrentAmount, flags);
        dest.writeString(mAccountDescription);
        dest.writeString(mDisplayAccountNumber);
        dest.writeString(mReference);
        dest.writeString(mNotes);
        dest.writeString(mChannelType);
        dest.writeInt(mHasImage ? 1 : 0);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<RemoteDepositTransaction> CREATOR = new Creator<RemoteDepositTransaction>() {
        @Override
        public RemoteDepositTransaction createFromParcel(Parcel source) {
            return new RemoteDepositTransaction(source);
        }

        @Override
        public RemoteDepositTransaction[] newArray(int size) {
            return new RemoteDepositTransaction[size];
        }
    };
}
