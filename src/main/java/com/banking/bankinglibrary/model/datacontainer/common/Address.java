/*
 * Holds a postal address that Simple XML reads from an address element and that Android passes
 * between components as a Parcelable. Every element is optional and the root is not strict, so
 * missing elements leave their fields null and extra elements are ignored. The parcel constructor
 * reads the seven strings in the order writeToParcel writes them, and CREATOR calls that
 * constructor to rebuild an instance.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A postal address: up to three street lines, city, state, postal code and country.
 */
@Root(name = "address", strict = false)
public class Address implements Parcelable {

    @Element(name = "address1", required = false)
    private String mAddress1;

    @Element(name = "address2", required = false)
    private String mAddress2;

    @Element(name = "address3", required = false)
    private String mAddress3;

    @Element(name = "city", required = false)
    private String mCity;

    @Element(name = "state", required = false)
    private String mState;

    @Element(name = "postalCode", required = false)
    private String mPostalCode;

    @Element(name = "country", required = false)
    private String mCountry;

    public Address() {
    }

    /** An address typed by the user: one street line, city, state and postal code. */
    public Address(String address1, String city, String state, String postalCode) {
        mAddress1 = address1;
        mCity = city;
        mState = state;
        mPostalCode = postalCode;
    }

    /**
     * The order here must match writeToParcel field for field. All seven values are strings, so a
     * mismatch raises no error; for example, swapping the city and address3 reads would silently
     * put the city into the third street line.
     */
    private Address(Parcel source) {
        mAddress1 = source.readString();
        mAddress2 = source.readString();
        mAddress3 = source.readString();
        mCity = source.readString();
        mState = source.readString();
        mPostalCode = source.readString();
        mCountry = source.readString();
    }

    public String getAddress1() {
        return mAddress1;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public String getAddress3() {
        return mAddress3;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getCountry() {
        return mCountry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddress1);
        dest.writeString(mAddress2);
        dest.writeString(mAddress3);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mPostalCode);
        dest.writeString(mCountry);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
