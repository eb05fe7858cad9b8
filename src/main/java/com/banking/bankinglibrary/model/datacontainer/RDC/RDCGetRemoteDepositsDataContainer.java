package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the remote deposit service needs to open the deposit screens for the user: name, e-mail,
 * member number, the accounts deposits may go to, and additional values as key/value entries
 * (such as requestor, routing number, timestamp and session).
 */
public class RDCGetRemoteDepositsDataContainer extends BaseDataContainer {

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("userEmail")
    private String userEmail;

    @SerializedName("memberNumber")
    private String memberNumber;

    @SerializedName("accounts")
    private List<RDCAccountDetails> accounts;

    @SerializedName("additionalInfo")
    private AdditionalInfo additionalInfo;

    public RDCGetRemoteDepositsDataContainer() {
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public List<RDCAccountDetails> getAccounts() {
        return accounts;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    @Override
    public String toString() {
        return "RDCGetRemoteDepositsDataContainer{fullName='" + fullName + "', memberNumber='"
                + memberNumber + "', accounts=" + accounts + '}';
    }

    /**
     * Additional values as key/value entries.
     */
    public static class AdditionalInfo {

        @SerializedName("entry")
        private List<Entry> entryList;

        public List<Entry> getEntryList() {
            return entryList;
        }
    }

    /**
     * One additional value.
     */
    public static class Entry {

        @SerializedName("key")
        private String key;

        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
