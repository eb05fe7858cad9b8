package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile statuses of the user, handed over from the "profileStatus" list after parsing.
 */
public class ProfileStatusConfiguration implements FeatureConfiguration {

    private List<ProfileStatus> profileStatuses = new ArrayList<>();

    /**
     * Replaces the statuses; null leaves an empty list.
     */
    public void setProfileStatuses(List<ProfileStatus> profileStatuses) {
        this.profileStatuses = profileStatuses == null ? new ArrayList<>() : profileStatuses;
    }

    public List<ProfileStatus> getProfileStatuses() {
        return profileStatuses;
    }
}
