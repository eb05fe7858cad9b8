/*
 * Holds an amount and a currency code, read from and written to a money element by Simple XML and
 * carried between components as a Parcelable. The amount stays as text, so no numeric parsing or
 * rounding happens here.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An amount with its currency, as the bill pay service sends and accepts it.
 */
@Root(name = "money", strict = false)
public class Money implements Parcelable {

    @Element(name = "amount", required = false)
    private String mAmount;

    @Element(name = "currencyCode", required = false)
    private String mCurrencyCode;

    public Money() {
    }

    /**
     * Reads the amount, then the currency code, in the order writeToParcel writes them; both are
     * strings, so swapping them would not fail.
     */
    private Money(Parcel source) {
        mAmount = source.readString();
        mCurrencyCode = source.readString();
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setCurrenyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAmount);
        dest.writeString(mCurrencyCode);
    }

    public static final Creator<Money> CREATOR = new Creator<Money>() {
        @Override
        public Money createFromParcel(Parcel source) {
            return new Money(source);
        }

        @Override
        public Money[] newArray(int size) {
            return new Money[size];
        }
    };
}
