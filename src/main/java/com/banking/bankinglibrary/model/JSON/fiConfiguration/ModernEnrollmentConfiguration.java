package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.userConfiguration.FeatureConfiguration;
import com.google.gson.annotations.SerializedName;

/**
 * How the user is enrolled into the modern UI, for example "AUTO_ENROLL". It arrives with the
 * user configuration ("modernUI").
 */
public class ModernEnrollmentConfiguration implements FeatureConfiguration {

    @SerializedName("modernEnrollmentOption")
    private String modernEnrollmentOption;

    public String getModernEnrollmentOption() {
        return modernEnrollmentOption;
    }
}
