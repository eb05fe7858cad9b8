package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Remote deposit capture settings known before login: the capture vendor and its UI switches.
 */
public class UnsecureRDCConfig implements FIConfiguration {

    /** Capture vendors, with the name the configuration uses. */
    public enum VendorType {
        ALVETEC("Alvetec");

        private final String vendorName;

        VendorType(String vendorName) {
            this.vendorName = vendorName;
        }

        public String getVendorName() {
            return vendorName;
        }
    }

    @SerializedName("vendorName")
    private String vendorName;
    @SerializedName("newAlvetecUIEnabled")
    private Boolean newAlvetecUIEnabled;
    @SerializedName("newAlvetecVersionEnabled")
    private Boolean newAlvetecVersionEnabled;

    public String getVendorName() {
        return vendorName;
    }

    public Boolean getNewAlvetecUIEnabled() {
        return newAlvetecUIEnabled;
    }

    public Boolean getNewAlvetecVersionEnabled() {
        return newAlvetecVersionEnabled;
    }
}
