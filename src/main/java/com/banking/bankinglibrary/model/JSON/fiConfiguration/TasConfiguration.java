/*
 * Holds a single switch read by Gson from the JSON key "enabled", false whenever the key is
 * absent.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Switch for the device threat scan.
 */
public class TasConfiguration implements FIConfiguration {

    @SerializedName("enabled")
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
