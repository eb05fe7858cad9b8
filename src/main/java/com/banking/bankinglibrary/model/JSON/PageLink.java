package com.banking.bankinglibrary.model.JSON;

import com.google.gson.annotations.SerializedName;

/**
 * A named link of a configured page, for example the entry named "forgottenLoginLinkLabel" of the
 * login page with the URL it opens.
 */
public class PageLink {
    @SerializedName("propertyName")
    private String propertyName;
    @SerializedName("link")
    private String link;

    public String getPropertyName() {
        return propertyName;
    }

    public String getLink() {
        return link;
    }
}
