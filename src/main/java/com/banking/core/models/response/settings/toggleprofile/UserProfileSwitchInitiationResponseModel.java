package com.banking.core.models.response.settings.toggleprofile;

import com.banking.core.models.request.settings.toggleprofile.AdditionalInfo;

/**
 * Response of the first profile-switch step: a one-time passcode for the target profile's user
 * name, and the additional info echoed back (its first entry holds the current user name).
 */
public class UserProfileSwitchInitiationResponseModel {

    private AdditionalInfo additionalInfo;
    private String oneTimePasscode;
    private String userName;

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public String getOneTimePasscode() {
        return oneTimePasscode;
    }

    public String getUserName() {
        return userName;
    }
}
