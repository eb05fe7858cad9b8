package com.banking.bankinglibrary.model.JSON.navigation.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu group: a labelled group of other items, listed by item id in display order.
 */
public class SectionItem extends Item {

    @SerializedName("itemIds")
    private List<String> itemIds = new ArrayList<>();

    private SectionItem() {
    }

    public List<String> getItemIds() {
        return itemIds;
    }
}
