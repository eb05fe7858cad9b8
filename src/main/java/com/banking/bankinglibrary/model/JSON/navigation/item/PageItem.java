package com.banking.bankinglibrary.model.JSON.navigation.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page made of widgets, listed by widget id in display order.
 */
public class PageItem extends Item {

    @SerializedName("widgetIds")
    private List<String> widgetIds = new ArrayList<>();

    private PageItem() {
    }

    public List<String> getWidgetIds() {
        return widgetIds;
    }
}
