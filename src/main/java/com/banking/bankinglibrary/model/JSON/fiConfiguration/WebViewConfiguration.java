package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Settings of the in-app browser.
 */
public class WebViewConfiguration implements FIConfiguration {

    /** URL parts of SSO pages that may start video calls. */
    @SerializedName("videoCallSSO")
    private List<String> videoCallSSO;
    @SerializedName("nonFatalErrorsCheckEnabled")
    private boolean nonFatalErrorsCheckEnabled;

    public List<String> getVideoCallSSO() {
        return videoCallSSO;
    }

    public boolean isNonFatalErrorsCheckEnabled() {
        return nonFatalErrorsCheckEnabled;
    }
}
