/*
 * Carries one flag for cross-sell offers; as a primitive boolean, it reads false when the JSON
 * omits it.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Switch for cross-sell offers.
 */
public class CrossSellConfiguration implements FeatureConfiguration {

    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
