package com.banking.bankinglibrary.model.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.common.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an overnight check for a payee is sent, with the phone number that goes with it. Kept per
 * payee in the session and passed between screens as a Parcelable.
 */
public class ExpeditedCheckPaymentAddress implements Parcelable {

    public static final Parcelable.Creator<ExpeditedCheckPaymentAddress> CREATOR =
            new Parcelable.Creator<ExpeditedCheckPaymentAddress>() {
                @Override
                public ExpeditedCheckPaymentAddress createFromParcel(Parcel in) {
                    return new ExpeditedCheckPaymentAddress(in);
                }

                @Override
                public ExpeditedCheckPaymentAddress[] newArray(int size) {
                    return new ExpeditedCheckPaymentAddress[size];
                }
            };

    private final Address mAddress;
    private final String mPhoneNumber;

    public ExpeditedCheckPaymentAddress(Address address, String phoneNumber) {
        mAddress = address;
        mPhoneNumber = phoneNumber;
    }

    private ExpeditedCheckPaymentAddress(Parcel in) {
        mAddress = in.readParcelable(Address.class.getClassLoader());
        mPhoneNumber = in.readString();
    }

    public Address getAddress() {
        return mAddress;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * The address on one line: street lines, city, state and postal code, country, separated by
     * ", " and skipping empty parts. Empty when there is no address.
     */
    public String getFormattedAddress() {
        if (mAddress == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        addPart(parts, mAddress.getAddress1());
        addPart(parts, mAddress.getAddress2());
        addPart(parts, mAddress.getAddress3());
        addPart(parts, mAddress.getCity());
        String statePostal = joinNonEmpty(mAddress.getState(), mAddress.getPostalCode());
        addPart(parts, statePostal);
        addPart(parts, mAddress.getCountry());
        return TextUtils.join(", ", parts);
    }

    private static void addPart(List<String> parts, String part) {
        if (part != null && !part.trim().isEmpty()) {
            parts.add(part.trim());
        }
    }

    private static String joinNonEmpty(String first, String second) {
        List<String> parts = new ArrayList<>();
        addPart(parts, first);
        addPart(parts, second);
        return TextUtils.join(" ", parts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mAddress, flags);
        dest.writeString(mPhoneNumber);
    }
}
