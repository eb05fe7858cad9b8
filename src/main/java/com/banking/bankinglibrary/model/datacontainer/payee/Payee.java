package com.banking.bankinglibrary.model.datacontainer.payee;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A bill pay payee of the user: id, name and nickname, the account number with the payee, the
 * last payment made to it and whether it sends e-bills.
 */
@Root(name = "Payee", strict = false)
public class Payee implements Parcelable {

    /**
     * E-bill state of a payee; ACTIVE when the payee sends e-bills to the user.
     */
    public enum EBillStatus {
        ACTIVE
    }

    @Element(name = "id", required = false)
    private String mPayeeId;

    @Element(name = "name", required = false)
    private String mPayeeName;

    @Element(name = "nickname", required = false)
    private String mPayeeNickName;

    @Element(name = "accountNumber", required = false)
    private String mPayeeAccNumber;

    @Element(name = "lastPaymentDate", required = false)
    private String mLastPaymentDate;

    @Element(name = "lastPaymentAmount", required = false)
    private String mLastPaymentAmount;

    @Element(name = "eBillStatus", required = false)
    private String mEBillStatus;

    public Payee() {
    }

    protected Payee(Parcel source) {
        mPayeeId = source.readString();
        mPayeeName = source.readString();
        mPayeeNickName = source.readString();
        mPayeeAccNumber = source.readString();
        mLastPaymentDate = source.readString();
        mLastPaymentAmount = source.readString();
        mEBillStatus = source.readString();
    }

    public String getPayeeId() {
        return mPayeeId;
    }

    public String getPayeeName() {
        return mPayeeName;
    }

    public String getPayeeNickName() {
        return mPayeeNickName;
    }

    public String getPayeeAccNumber() {
        return mPayeeAccNumber;
    }

    public String getLastPaymentDate() {
        return mLastPaymentDate;
    }

    public String getLastPaymentAmount() {
        return mLastPaymentAmount;
    }

    /**
     * @return the e-bill state, or null when the service sent none or one the app does not know
     */
    public EBillStatus getEBillStatus() {
        if (mEBillStatus == null) {
            return null;
        }
        for (EBillStatus status : EBillStatus.values()) {
            if (status.name().equalsIgnoreCase(mEBillStatus.trim())) {
                return status;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPayeeId);
        dest.writeString(mPayeeName);
        dest.writeString(mPayeeNickName);
        dest.writeString(mPayeeAccNumber);
        dest.writeString(mLastPaymentDate);
        dest.writeString(mLastPaymentAmount);
        dest.writeString(mEBillStatus);
    }

    public static final Creator<Payee> CREATOR = new Creator<Payee>() {
        @Override
        public Payee createFromParcel(Parcel source) {
            return new Payee(source);
        }

        @Override
        public Payee[] newArray(int size) {
            return new Payee[size];
        }
    };
}
