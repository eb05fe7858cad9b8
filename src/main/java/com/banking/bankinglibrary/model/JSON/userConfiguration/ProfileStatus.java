package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition on the user's profile (disclosure to accept, email or login id to set, ...) and the
 * remedies that resolve it.
 */
public class ProfileStatus {

    public enum ProfileStatusType {
        @SerializedName("HOST") HOST,
        @SerializedName("ESIGN") ESIGN,
        @SerializedName("TCPA") TCPA,
        @SerializedName("EMAIL") EMAIL,
        @SerializedName("LOGINID") LOGINID
    }

    @SerializedName("type")
    private ProfileStatusType type;
    @SerializedName("remedies")
    private List<Remedy> remedies = new ArrayList<>();

    public ProfileStatusType getType() {
        return type;
    }

    public List<Remedy> getRemedies() {
        return remedies;
    }

    /** A way to resolve the condition: a page to open or content to show. */
    public static class Remedy {

        public enum RemedyType {
            @SerializedName("STANDALONE_SSO") STANDALONE_SSO,
            @SerializedName("CONTENT_URL") CONTENT_URL
        }

        @SerializedName("type")
        private RemedyType type;
        @SerializedName("url")
        private String url;

        public RemedyType getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
