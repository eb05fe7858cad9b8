/*
 * Collects new contact destinations in insertion order and hands back the live list.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts out-of-band verification on new destinations, which are added with it.
 */
public class InitOOBwithNewDestInfoObj extends BaseInfoObj {

    /**
     * Final and created empty, so the getter never returns null; nulls and duplicates are kept as
     * added.
     */
    private final List<ContactInfo> mContactInfoList = new ArrayList<>();

    public InitOOBwithNewDestInfoObj() {
        setRequestType(3011);
    }

    public void addContactInfo(ContactInfo contactInfo) {
        mContactInfoList.add(contactInfo);
    }

    /**
     * Returns the backing list itself, so changes made through it alter this request.
     */
    public List<ContactInfo> getContactInfoList() {
        return mContactInfoList;
    }
}
