/*
 * Holds the pre-login locations and sign-up entries read by Gson. Neither section has an
 * initializer, so each is null when its key is absent, and isLocationUrlConfigured folds the null
 * and empty checks into one test.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.google.gson.annotations.SerializedName;

/**
 * Entries offered before login: locations and sign up.
 */
public class UnSecureLoginConfiguration implements FIConfiguration {

    @SerializedName("locations")
    private Locations locations;
    @SerializedName("signUp")
    private SignUp signUpConfig;

    public Locations getLocations() {
        return locations;
    }

    public SignUp getSignUpConfig() {
        return signUpConfig;
    }

    /**
     * Whether a locations entry with a non-empty URL is configured.
     */
    public boolean isLocationUrlConfigured() {
        // Example: a missing locations section returns false, a url of "" returns false, and any
        // non-empty url returns true; the null checks run first so isEmpty is never called on
        // null.
        return locations != null && locations.getUrl() != null && !locations.getUrl().isEmpty();
    }

    public static class Locations {
        @SerializedName("url")
        private String url;
        @SerializedName("locationsLabelMap")
        private LocalizationLabel locationsLabelMap;

        public String getUrl() {
            return url;
        }

        public LocalizationLabel getLocationsLabelMap() {
            return locationsLabelMap;
        }
    }

    public static class SignUp {
        @SerializedName("signUpLabelMap")
        private LocalizationLabel signUpLabelMap;

        public LocalizationLabel getSignUpLabelMap() {
            return signUpLabelMap;
        }
    }
}
