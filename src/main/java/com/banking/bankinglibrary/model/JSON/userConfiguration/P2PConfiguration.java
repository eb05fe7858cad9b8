/*
 * Holds the person-to-person payments switch and enrolment page as Gson reads them from the user
 * configuration JSON.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Person-to-person payments settings.
 */
public class P2PConfiguration implements FeatureConfiguration {

    @SerializedName("enabled")
    private boolean enabled;
    /**
     * Starts as an empty Registration, so getRegistration still returns an object when the key is
     * absent; its url can be null.
     */
    @SerializedName("registration")
    private Registration registration = new Registration();

    public boolean isEnabled() {
        return enabled;
    }

    public Registration getRegistration() {
        return registration;
    }

    /** The enrolment page. */
    public static class Registration {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
