package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One tax identification (TIN) profile the user can act for: its product user guid, the location
 * name shown for it, whether it is the retail (personal) TIN, and, once loaded, its accounts.
 * Two TIN accounts are equal when their product user guids are.
 */
public class TINAccount implements Parcelable {

    @SerializedName("productUserGuid")
    private String productUserGuid;

    @SerializedName("locationName")
    private String locationName;

    @SerializedName("retailTin")
    private boolean retailTin;

    @SerializedName("active")
    private boolean active;

    /**
     * Filled once the accounts of this TIN are loaded.
     */
    private transient List<Account> accounts;

    public TINAccount() {
    }

    protected TINAccount(Parcel source) {
        productUserGuid = source.readString();
        locationName = source.readString();
        retailTin = source.readInt() == 1;
        active = source.readInt() == 1;
        if (source.readInt() == 1) {
            accounts = new ArrayList<>();
            source.readTypedList(accounts, Account.CREATOR);
        }
    }

    public String getProductUserGuid() {
        return productUserGuid;
    }

    public String getLocationName() {
        return locationName;
    }

    public boolean isRetailTin() {
        return retailTin;
    }

    /**
     * @return true when the TIN may be chosen
     */
    boolean isActive() {
        return active;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TINAccount)) {
            return false;
        }
        String other = ((TINAccount) o).productUserGuid;
        return productUserGuid == null ? other == null : productUserGuid.equals(other);
    }

    @Override
    public int hashCode() {
        return productUserGuid != null ? productUserGuid.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productUserGuid);
        dest.writeString(locationName);
        dest.writeInt(retailTin ? 1 : 0);
        dest.writeInt(active ? 1 : 0);
        dest.writeInt(accounts != null ? 1 : 0);
        if (accounts != null) {
            dest.writeTypedList(accounts);
        }
    }

    public static final Creator<TINAccount> CREATOR = new Creator<TINAccount>() {
        @Override
        public TINAccount createFromParcel(Parcel source) {
            return new TINAccount(source);
        }

        @Override
        public TINAccount[] newArray(int size) {
            return new TINAccount[size];
        }
    };
}
