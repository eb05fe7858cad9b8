package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick links: tokens that open a page of the app, and features hidden from navigation.
 */
public class QuickLinksConfiguration implements FeatureConfiguration {

    @SerializedName("tokens")
    private List<QuickLink> tokens = new ArrayList<>();
    @SerializedName("hiddenFeatures")
    private List<String> hiddenFeatures;
    @SerializedName("expiredLinkErrorMessage")
    private String expiredLinkErrorMessage;

    public List<QuickLink> getTokens() {
        return tokens;
    }

    public List<String> getHiddenFeatures() {
        return hiddenFeatures;
    }

    public String getExpiredLinkErrorMessage() {
        return expiredLinkErrorMessage;
    }

    /** One quick link: the token in the link, its name and the page it opens. */
    public static class QuickLink {
        @SerializedName("token")
        private String token;
        @SerializedName("linkName")
        private String linkName;
        @SerializedName("pageId")
        private String pageId;

        public String getToken() {
            return token;
        }

        public String getLinkName() {
            return linkName;
        }

        public String getPageId() {
            return pageId;
        }
    }
}
