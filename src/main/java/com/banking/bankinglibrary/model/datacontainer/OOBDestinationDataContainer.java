package com.banking.bankinglibrary.model.datacontainer;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * This container holds data of <code>FICustomer</code> object in an user session
 */
@Root(name = "FICustomer", strict = false)
public class OOBDestinationDataContainer extends BaseDataContainer {
    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "fiId", required = false)
    private String mFIId;
    @ElementList(entry = "destination", inline = true, required = false)
    @Path("destinations")
    private ArrayList<ContactInfo> mDestinations = new ArrayList<>();

    private Map<String, ContactInfo> mMapSms = new HashMap<>();
    private Map<String, ContactInfo> mMapCall = new HashMap<>();
    private List<String> mSetDisplayNumber = new ArrayList<>();
    private ContactInfo mVIPToken = null;

    public void setId(String id) {
        mId = id;
    }

    /**
     * There are 3 types of destinations
     * 1. SMS
     * 2. VOICE
     * 3. TOKEN
     * Only activated destinations with contact info are collected.
     */
    @Commit
    private void build() {
        for (ContactInfo contact : mDestinations) {
            if (contact.isActivated() && !TextUtils.isEmpty(contact.getContactInfo())) {
                addContactInfo(contact);
            }
        }
    }

    private void addContactInfo(ContactInfo contact) {
        contact = obfuscate(contact);
        String contactInfo = contact.getContactInfo();
        if (contact.getProtocol().equalsIgnoreCase("SMS")) {
            mMapSms.put(contactInfo, contact);
            if (!mSetDisplayNumber.contains(contactInfo)) {
                mSetDisplayNumber.add(contactInfo);
            }
        } else if(contact.getProtocol().equalsIgnoreCase("VOICE")) {
            if (!TextUtils.isEmpty(contact.getCountryCode()) && !"1".equals(contact.getCountryCode())) {
                contactInfo = formatCountryCode(contactInfo, contact.getCountryCode());
            }
            mMapCall.put(contactInfo, contact);
            if (!mSetDisplayNumber.contains(contactInfo)) {
                mSetDisplayNumber.add(contactInfo);
            }
        } else if(contact.getProtocol().equalsIgnoreCase("TOKEN")) {
            mVIPToken = contact;
            mSetDisplayNumber.add(contact.getContactInfo());
        }
    }

    private static String formatCountryCode(String contactInfo, String countryCode) {
        return '+' + countryCode + ' ' + contactInfo;
    }

    private ContactInfo obfuscate(ContactInfo contact) {
        String raw = contact.getContactInfo();
        String mangled = Utils.maskPhoneNumber(raw);
        contact.setContactInfo(mangled);
        return contact;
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
    
    public ContactInfo getVIPToken() {
        return mVIPToken;
    }
}
