package com.banking.bankinglibrary.model.datacontainer.p2p;

import android.text.TextUtils;

/**
 * A person money can be sent to: name, the token (e-mail address or phone number) that reaches
 * them and its kind, where the contact comes from, and an optional photo.
 */
public class P2PContactEntry {

    private final P2PContactCategoryEnum mCategory;
    private final String mFirstName;
    private final String mLastName;
    private final String mContactTokenInfo;
    private final P2PContactTokenTypeEnum mType;
    private final String mImageUri;

    public P2PContactEntry(P2PContactCategoryEnum category, String firstName, String lastName,
                           String contactTokenInfo, P2PContactTokenTypeEnum type, String imageUri) {
        mCategory = category;
        mFirstName = firstName;
        mLastName = lastName;
        mContactTokenInfo = contactTokenInfo;
        mType = type;
        mImageUri = imageUri;
    }

    public P2PContactCategoryEnum getCategory() {
        return mCategory;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    /**
     * @return first and last name separated by a space, leaving out a missing part
     */
    public String getFullName() {
        if (TextUtils.isEmpty(mFirstName)) {
            return mLastName != null ? mLastName : "";
        }
        if (TextUtils.isEmpty(mLastName)) {
            return mFirstName;
        }
        return mFirstName + " " + mLastName;
    }

    public String getContactTokenInfo() {
        return mContactTokenInfo;
    }

    public P2PContactTokenTypeEnum getType() {
        return mType;
    }

    /**
     * @return the contact photo's URI as text, or null
     */
    public String getImageUri() {
        return mImageUri;
    }
}
