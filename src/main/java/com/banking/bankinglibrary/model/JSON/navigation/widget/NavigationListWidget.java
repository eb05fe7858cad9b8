package com.banking.bankinglibrary.model.JSON.navigation.widget;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of navigation items (the More page list), with its layout settings.
 */
public class NavigationListWidget extends Widget {

    /** Which rows show their icon. */
    public enum IconPosition {
        @SerializedName("ALL") ALL,
        @SerializedName("MENU_GROUP") MENU_GROUP,
        @SerializedName("ITEM") ITEM
    }

    /** How many columns the list is laid out in. */
    public enum ColumnCount {
        @SerializedName("ONE_COLUMN") ONE_COLUMN,
        @SerializedName("TWO_COLUMN") TWO_COLUMN
    }

    @SerializedName("itemIds")
    private List<String> itemIds = new ArrayList<>();
    @SerializedName("iconPosition")
    private IconPosition iconPosition;
    @SerializedName("columnCount")
    private ColumnCount columnCount;

    private NavigationListWidget() {
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public IconPosition getIconPosition() {
        return iconPosition;
    }

    public ColumnCount getColumnCount() {
        return columnCount;
    }
}
