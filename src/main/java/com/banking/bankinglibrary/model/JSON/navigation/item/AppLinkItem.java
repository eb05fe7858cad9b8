package com.banking.bankinglibrary.model.JSON.navigation.item;

import com.google.gson.annotations.SerializedName;

/**
 * An item that opens another installed app, or its store page when it is not installed.
 */
public class AppLinkItem extends Item {

    /** Package name of the app to open. */
    @SerializedName("appId")
    private String appId;

    private AppLinkItem() {
    }

    public AppLinkItem(String appId, String url, String id, String featureId, Type type) {
        super(null, null, id, featureId, url, null, type);
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
