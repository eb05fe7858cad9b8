/*
 * Maps an mfaInfo element with Simple XML and, through the SerializedName annotations, the same
 * fields from JSON with Gson. It holds the token's MFA type and status, the set-up, first-time and
 * TOTP prompt flags, and the user's destinations.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * MFA state of an auth token: its type and status, set-up and first-time flags, the TOTP prompt
 * flag and the user's out-of-band destinations.
 */
@Root(name = "mfaInfo", strict = false)
public class MFAInfo {

    @Element(name = "type", required = false)
    @SerializedName("type")
    private String mType;

    @Element(name = "status", required = false)
    @SerializedName("status")
    private String mStatus;

    @Element(name = "setupMfa", required = false)
    @SerializedName("setupMfa")
    private boolean mSetupMfa;

    @Element(name = "firstTimeUser", required = false)
    @SerializedName("firstTimeUser")
    private boolean mFirstTimeUser;

    @Element(name = "totpPromptEnabled", required = false)
    private boolean mTotpPromptEnabled;

    /**
     * The entries are inline under one destinations wrapper, so a destinations element holding two
     * destination children yields two ContactInfo entries. The list starts empty rather than null.
     */
    @ElementList(entry = "destination", inline = true, required = false)
    @Path("destinations")
    private List<ContactInfo> mDestinations = new ArrayList<>();

    public String getType() {
        return mType;
    }

    public String getStatus() {
        return mStatus;
    }

    public boolean isSetupMfa() {
        return mSetupMfa;
    }

    public boolean isFirstTimeUser() {
        return mFirstTimeUser;
    }

    public boolean isTotpPromptEnabled() {
        return mTotpPromptEnabled;
    }

    public List<ContactInfo> getDestinations() {
        return mDestinations;
    }
}
