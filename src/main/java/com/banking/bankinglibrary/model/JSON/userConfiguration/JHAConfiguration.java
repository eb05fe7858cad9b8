package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Settings of the pay center person-to-person service.
 */
public class JHAConfiguration implements FeatureConfiguration {

    @SerializedName("stepUpUrl")
    private String stepUpUrl;

    public String getStepUpUrl() {
        return stepUpUrl;
    }
}
