/*
 * Holds one recurring payment schedule parsed by Simple XML from a recurringRule element, with
 * unknown elements ignored and every element optional. Setters let the app fill in or change a
 * rule. As a Parcelable it writes its eight fields in a fixed order: the two amounts as nested
 * Money parcelables and the flag as an int. The Parcel constructor reads them back in that same
 * order, and subclasses append their own fields after these.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.common.Money;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The schedule of an automatic bill payment: amount, frequency, start date, memo and how it
 * ends (an end date, a number of payments, or neither), with an optional different final amount.
 */
@Root(name = "recurringRule", strict = false)
public class RecurringRule implements Parcelable {

    @Element(name = "paymentAmount", required = false)
    private Money mPaymentAmount;

    @Element(name = "finalPaymentAmount", required = false)
    private Money mFinalPaymentAmount;

    @Element(name = "frequency", required = false)
    private String mFrequency;

    @Element(name = "startDate", required = false)
    private String mStartDate;

    @Element(name = "endDate", required = false)
    private String mEndDate;

    /**
     * This is a primitive, so a missing element leaves 0, and 0 cannot be told apart from an
     * absent count.
     */
    @Element(name = "numberOfPayments", required = false)
    private int mNumberOfPayments;

    @Element(name = "memo", required = false)
    private String mMemo;

    /**
     * A missing element leaves false.
     */
    @Element(name = "modelExpirationAlert", required = false)
    private boolean mModelExpirationAlert;

    public RecurringRule() {
    }

    /**
     * Reads in the exact order writeToParcel writes, because a mismatch would shift every later
     * value. PaymentRule calls this first and then reads its own fields.
     */
    protected RecurringRule(Parcel source) {
        // Money's class loader is passed so the nested parcelable class can be found. A null
        // amount written by writeParcelable comes back as null.
        mPaymentAmount = source.readParcelable(Money.class.getClassLoader());
        mFinalPaymentAmount = source.readParcelable(Money.class.getClassLoader());
        mFrequency = source.readString();
        mStartDate = source.readString();
        mEndDate = source.readString();
        mNumberOfPayments = source.readInt();
        mMemo = source.readString();
        // The flag travels as 1 or 0, and only 1 reads back as true.
        mModelExpirationAlert = source.readInt() == 1;
    }

    public Money getPaymentAmount() {
        return mPaymentAmount;
    }

    public void setPaymentAmount(Money paymentAmount) {
        mPaymentAmount = paymentAmount;
    }

    public Money getFinalPaymentAmount() {
        return mFinalPaymentAmount;
    }

    public void setFinalPaymentAmount(Money finalPaymentAmount) {
        mFinalPaymentAmount = finalPaymentAmount;
    }

    public String getFrequency() {
        return mFrequency;
    }

    public void setFrequency(String frequency) {
        mFrequency = frequency;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public int getNumberOfPayments() {
        return mNumberOfPayments;
    }

    public void setNumberOfPayments(int numberOfPayments) {
        mNumberOfPayments = numberOfPayments;
    }

    public String getMemo() {
        return mMemo;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }

    public boolean isModelExpirationAlert() {
        return mModelExpirationAlert;
    }

    /**
     * Sets the same flag that isModelExpirationAlert reads.
     */
    public void setIsModelExpirationAlert(boolean modelExpirationAlert) {
        mModelExpirationAlert = modelExpirationAlert;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The amounts go first, matching the first two reads in the Parcel constructor.
        dest.writeParcelable(mPaymentAmount, flags);
        dest.writeParcelable(mFinalPaymentAmount, flags);
        dest.writeString(mFrequency);
        dest.writeString(mStartDate);
        dest.writeString(mEndDate);
        dest.writeInt(mNumberOfPayments);
        dest.writeString(mMemo);
        // The boolean is written as an int to pair with readInt in the constructor.
        dest.writeInt(mModelExpirationAlert ? 1 : 0);
    }

    public static final Creator<RecurringRule> CREATOR = new Creator<RecurringRule>() {
        @Override
        public RecurringRule createFromParcel(Parcel source) {
            return new RecurringRule(source);
        }

        @Override
        public RecurringRule[] newArray(int size) {
            return new RecurringRule[size];
        }
    };
}
