/*
 * Carries three token strings for gateway requests, each read straight from the JSON and null when
 * the key is missing; nothing here checks, refreshes or expires them.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Tokens for the API gateway.
 */
public class ApigeeConfiguration implements FeatureConfiguration {

    @SerializedName("authToken")
    private String authToken;
    @SerializedName("applicationToken")
    private String applicationToken;
    @SerializedName("candescentBffApigeeToken")
    private String candescentBffApigeeToken;

    public String getAuthToken() {
        return authToken;
    }

    public String getApplicationToken() {
        return applicationToken;
    }

    public String getCandescentBffApigeeToken() {
        return candescentBffApigeeToken;
    }
}
