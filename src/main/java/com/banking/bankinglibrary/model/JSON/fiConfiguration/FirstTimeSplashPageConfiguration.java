package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Switch for the custom launch screen shown to new users.
 */
public class FirstTimeSplashPageConfiguration implements FIConfiguration {

    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
