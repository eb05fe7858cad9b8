/*
 * Carries one flag for the account preferences screen, false whenever the JSON leaves it out.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Switch for the account preferences screen.
 */
public class AccountPreferencesConfiguration implements FeatureConfiguration {

    @SerializedName("enabled")
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
