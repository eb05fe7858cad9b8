package com.banking.bankinglibrary.model.JSON.navigation.item;

import com.google.gson.annotations.SerializedName;

/**
 * An item that opens one of the app's own features, named by its feature id.
 */
public class StandardItem extends Item {

    /** Kind of page the feature opens as, for example "HOME_PAGE". */
    @SerializedName("pageType")
    private String pageType;

    private StandardItem() {
    }

    public StandardItem(String label, String iconUrl, String url, String id, String featureId, Type type) {
        super(label, iconUrl, id, featureId, url, null, type);
    }

    public String getPageType() {
        return pageType;
    }
}
