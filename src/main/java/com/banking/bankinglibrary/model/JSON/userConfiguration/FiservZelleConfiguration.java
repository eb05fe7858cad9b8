/*
 * Carries five strings that configure the embedded payments service: its step-up URL, application
 * name, base URL, institution id and product. Each is copied from the JSON as it stands and is
 * null when the key is missing; nothing here validates or joins them.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Settings of the embedded person-to-person payments service.
 */
public class FiservZelleConfiguration implements FeatureConfiguration {

    @SerializedName("stepUpUrl")
    private String stepUpUrl;
    @SerializedName("applicationName")
    private String applicationName;
    @SerializedName("baseURL")
    private String baseURL;
    @SerializedName("institutionId")
    private String institutionId;
    @SerializedName("product")
    private String product;

    public String getStepUpUrl() {
        return stepUpUrl;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getProduct() {
        return product;
    }
}
