/*
 * Holds the mfaInfo read from an AuthToken XML element, or from Gson through the same key. Once
 * Simple XML has filled the fields, its @Commit hook build sorts the activated destinations into
 * an SMS map, a VOICE map and an ordered display list, each keyed by the contact string. The flag
 * and status getters delegate to MFAInfo and fall back to false or an empty string when it is
 * absent. The TOTP token id and the APX authentication object are set by callers, not by
 * deserialization. removeContactInfo takes a contact string out of all three collections at once.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.datacontainer.common.MFAInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * This container holds data of <code>AuthToken</code> object in an user session
 */
@Root(name = "AuthToken", strict = false)
public class MFADataContainer extends BaseDataContainer {

    @Element(name = "mfaInfo", required = false)
    @SerializedName("mfaInfo")
    private MFAInfo mMfaInfo;

    /**
     * Keyed by the destination's contact string, so a second SMS destination with the same string
     * replaces the first.
     */
    private Map<String, ContactInfo> mMapSms = new HashMap<>();

    private Map<String, ContactInfo> mMapCall = new HashMap<>();

    /**
     * Keeps insertion order; addDisplayName skips values already present, so each contact string
     * appears once even when it is both an SMS and a VOICE destination.
     */
    private List<String> mSetDisplayNumber = new ArrayList<>();

    private String mTotpTokenId;

    /**
     * Starts as a new instance so the getter returns an object before any setter call; the setter
     * may replace it with whatever it is given.
     */
    private APXAuthentication apxAuthentication = new APXAuthentication();

    public static final String MFA_TYPE_NO_MFA = "NO_MFA";
    public static final String MFA_TYPE_SECONDARY_AUTHENTICATION = "SECONDARY_AUTHENTICATION";

    public static final String MFA_STATUS_OK = "OK";
    public static final String MFA_STATUS_ACCEPTED = "ACCEPTED";
    public static final String MFA_STATUS_DENIED = "DENIED";
    public static final String MFA_STATUS_INVALID = "INVALID";
    public static final String MFA_STATUS_TIMEDOUT = "TIMEDOUT";
    public static final String MFA_STATUS_EXCEEDED = "EXCEEDED";
    public static final String MFA_STATUS_INITIATED = "INITIATED";
    public static final String MFA_STATUS_SECONDARY_AUTHENTICATION_REQUIRED = "SECONDARY_AUTHENTICATION_REQUIRED";

    /**
     * Set totp token id.
     */
    public void setTotpTokenId(String totpTokenId) {
        mTotpTokenId = totpTokenId;
    }

    /**
     * Constructor
     */
    public MFADataContainer() {
    }

    public boolean isSetupMfa() {
        return mMfaInfo != null ? mMfaInfo.isSetupMfa() : false;
    }

    public boolean isFirstTimeOOBUser() {
        return mMfaInfo != null ? mMfaInfo.isFirstTimeUser() : false;
    }

    /**
     * Simple XML calls this after deserialization. Only activated destinations with protocol SMS,
     * VOICE or TOKEN (any case) are kept, and getProtocol must be non-null for each of them. TOKEN
     * entries reach only the display list, because addContactInfo stores SMS and VOICE alone. For
     * example, an activated SMS destination "555" and an activated VOICE destination "555" give
     * one entry in each map and a single "555" in the display list. Running build again is
     * harmless: map puts overwrite and the display list skips duplicates.
     */
    @Commit
    public void build() {

        // Collect activated SMS, VOICE and TOKEN destinations
        if (mMfaInfo != null && mMfaInfo.getDestinations() != null) {
            List<ContactInfo> contacts = mMfaInfo.getDestinations();
            for (ContactInfo item : contacts) {
                if (item.isActivated() && (item.getProtocol().equalsIgnoreCase("SMS")
                        || item.getProtocol().equalsIgnoreCase("VOICE") || item.getProtocol().equalsIgnoreCase("TOKEN"))) {
                    addContactInfo(item);
                    addDisplayName(item.getContactInfo());
                }
            }
        }
    }


    /**
     * Returns a Map containing SMS token information.
     *
     * @return Map<String ( containing SMS token number ), ContactInfo (SMS token information like country code, destination ID etc..)>
     */
    public Map<String, ContactInfo> getSmsMap() {
        return mMapSms;
    }

    /**
     * Returns a Map containing VOICE token information.
     *
     * @return Map<String ( containing Voice token number ), ContactInfo (VOICE token information like country code, destination ID etc..)>
     */
    public Map<String, ContactInfo> getCallMap() {
        return mMapCall;
    }

    /**
     * Returns a list containing the display values of the SMS, VOICE and TOKEN destinations.
     *
     * @return List<String>
     */
    public List<String> getDisplayNumberList() {
        return mSetDisplayNumber;
    }

    /**
     * Method to remove the token Info corresponding to the contactinfo
     */
    public void removeContactInfo(String contactInfo) {

        // A null argument is ignored. The same string is removed from both maps and, by equals,
        // from the display list.
        if (contactInfo != null) {
            if (mMapSms.containsKey(contactInfo)) {
                mMapSms.remove(contactInfo);
            }
            if (mMapCall.containsKey(contactInfo)) {
                mMapCall.remove(contactInfo);
            }
            if (mSetDisplayNumber.contains(contactInfo)) {
                mSetDisplayNumber.remove(contactInfo);
            }
        }
    }

    /**
     * Ignores null and any protocol other than SMS or VOICE. It does not touch the display list,
     * so callers outside build must also call addDisplayName.
     */
    public void addContactInfo(ContactInfo contactInfo) {
        if (contactInfo == null) {
            return;
        }

        if (contactInfo.getProtocol().equalsIgnoreCase("SMS")) {
            mMapSms.put(contactInfo.getContactInfo(), contactInfo);
        } else if (contactInfo.getProtocol().equalsIgnoreCase("VOICE")) {
            mMapCall.put(contactInfo.getContactInfo(), contactInfo);
        }
    }

    public void addDisplayName(String name) {

        if (!mSetDisplayNumber.contains(name)) {
            mSetDisplayNumber.add(name);
        }
    }

    /**
     * False when no mfaInfo element was read.
     */
    public boolean isTotpPromptEnabled() {
        return mMfaInfo != null ? mMfaInfo.isTotpPromptEnabled() : false;
    }

    public String getTotpTokenId() {
        return mTotpTokenId;
    }

    public APXAuthentication getApxAuthenticationResponse() {
        return apxAuthentication;
    }

    public void setApxAuthenticationResponse(APXAuthentication apxAuthenticationResponse) {
        this.apxAuthentication = apxAuthenticationResponse;
    }

    /**
     * Returns an empty string only when mfaInfo is absent; otherwise it returns whatever MFAInfo
     * reports.
     */
    public String getMFAStatus() {
        return mMfaInfo != null ? mMfaInfo.getStatus() : "";
    }

    public String getMFAType() {
        return mMfaInfo != null ? mMfaInfo.getType() : "";
    }

    /**
     * Replacing mfaInfo leaves the maps and display list unchanged; only build refills them from
     * the new destinations.
     */
    public void setMfaInfo(MFAInfo mfaInfo) {
        this.mMfaInfo = mfaInfo;
    }
}
