package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Detection of installs that did not come from an allowed store.
 */
public class UnauthorizedInstallationDetectionConfig implements FIConfiguration {

    @SerializedName("enabled")
    private boolean enabled;
    /** Installer package names (or parts of them) that count as allowed. */
    @SerializedName("allowedInstallers")
    private List<String> allowedInstallers;

    public boolean getEnabled() {
        return enabled;
    }

    public List<String> getAllowedInstallers() {
        return allowedInstallers;
    }
}
