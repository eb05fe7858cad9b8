/*
 * Holds the behavioural biometrics settings that Gson fills from the configuration JSON by the
 * serialized field names, exposed through plain getters.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Behavioural biometrics settings.
 */
public class BioCatchConfiguration implements FIConfiguration {

    /**
     * Stays false when the JSON omits "enabled", since the field has no initializer.
     */
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("vendorId")
    private String vendorId;
    @SerializedName("wupURL")
    private String wupURL;
    /** Context names keyed by a text that the SSO page URL contains. */
    @SerializedName("ssoContext")
    private Map<String, String> ssoContext;

    public boolean getEnabled() {
        return enabled;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getWupURL() {
        return wupURL;
    }

    /**
     * Null when the JSON has no "ssoContext".
     */
    public Map<String, String> getSsoContext() {
        return ssoContext;
    }
}
