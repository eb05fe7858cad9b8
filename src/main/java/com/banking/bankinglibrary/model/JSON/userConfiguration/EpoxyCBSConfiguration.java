/*
 * Wraps one nested enabled flag; cbs starts as an empty CBS, so getCBS().isEnabled() needs no null
 * check and reads false when the section is missing.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Switch for the new accounts service for consumer users.
 */
public class EpoxyCBSConfiguration implements FeatureConfiguration {

    @SerializedName("cbs")
    private CBS cbs = new CBS();

    public CBS getCBS() {
        return cbs;
    }

    public static class CBS {
        @SerializedName("enabled")
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
