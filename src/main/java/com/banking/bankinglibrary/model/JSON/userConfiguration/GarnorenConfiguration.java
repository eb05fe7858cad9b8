package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Promotion offers settings.
 */
public class GarnorenConfiguration implements FeatureConfiguration {

    @SerializedName("enabled")
    private boolean enabled;
    /** The offer zone of the accounts page. */
    @SerializedName("accountsPageMap")
    private GarnorenZoneConfig accountsPageMap;

    public boolean getEnabled() {
        return enabled;
    }

    public GarnorenZoneConfig getAccountsPageMap() {
        return accountsPageMap;
    }

    /** One offer zone: its id and the most offers to show. */
    public static class GarnorenZoneConfig {
        @SerializedName("zoneId")
        private String zoneId;
        @SerializedName("maxCount")
        private Integer maxCount;

        public String getZoneId() {
            return zoneId;
        }

        public Integer getMaxCount() {
            return maxCount;
        }
    }
}
