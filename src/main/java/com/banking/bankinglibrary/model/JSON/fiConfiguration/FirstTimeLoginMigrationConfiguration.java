package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * The page offered to users logging in for the first time after a migration.
 */
public class FirstTimeLoginMigrationConfiguration implements FIConfiguration {

    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("firstTimeLoginMigrationUrl")
    private String firstTimeLoginMigrationUrl;

    public boolean isEnabled() {
        return enabled;
    }

    public String getFirstTimeLoginMigrationUrl() {
        return firstTimeLoginMigrationUrl;
    }
}
