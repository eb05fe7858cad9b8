package com.banking.bankinglibrary.model.JSON.navigation.widget;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar of shortcut items, listed by item id.
 */
public class QuickActionBarWidget extends Widget {

    @SerializedName("itemIds")
    private List<String> itemIds = new ArrayList<>();

    private QuickActionBarWidget() {
    }

    public List<String> getItemIds() {
        return itemIds;
    }
}
