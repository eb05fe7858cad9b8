/*
 * Holds the addresses of the settings screens served as web pages, as Gson reads them from the
 * user configuration. Both sections start as empty objects, so the getters yield an object even
 * when the JSON leaves a section out.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Settings pages served as web pages.
 */
public class SettingsConfiguration implements FeatureConfiguration {

    @SerializedName("mySettings")
    private MySettingsConfiguration mySettingsConfiguration = new MySettingsConfiguration();
    @SerializedName("modernAccountPreferences")
    private ModernAccountPreferencesConfiguration mModernAccountPreferencesConfiguration =
            new ModernAccountPreferencesConfiguration();

    public MySettingsConfiguration getMySettingsConfiguration() {
        return mySettingsConfiguration;
    }

    public ModernAccountPreferencesConfiguration getmModernAccountPreferencesConfiguration() {
        return mModernAccountPreferencesConfiguration;
    }

    /** The "my settings" page: switch, address and title. */
    public static class MySettingsConfiguration {
        @SerializedName("enabled")
        private boolean enabled;
        /**
         * Starts as an empty string rather than null, so a missing key still leaves a non-null
         * value to test.
         */
        @SerializedName("mySettingsURL")
        private String mySettingsURL = "";
        /**
         * Has no default, so it is null when the JSON gives no label.
         */
        @SerializedName("label")
        private String label;

        public boolean isEnabled() {
            return enabled;
        }

        public String getMySettingsURL() {
            return mySettingsURL;
        }

        public String getLabel() {
            return label;
        }
    }

    /** The account preferences web page. */
    public static class ModernAccountPreferencesConfiguration {
        /**
         * Uses the same empty-string default as mySettingsURL when the key is absent.
         */
        @SerializedName("modernAccountPreferencesURL")
        private String modernAccountPreferencesURL = "";

        public String getModernAccountPreferencesURL() {
            return modernAccountPreferencesURL;
        }
    }
}
