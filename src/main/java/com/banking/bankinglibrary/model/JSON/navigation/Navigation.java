package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.banking.bankinglibrary.model.JSON.userConfiguration.FeatureConfiguration;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The configured navigation: every item, the ids of the tab bar items in order, and the page
 * widgets. It comes with the pre-login (FI) configuration and again with the user configuration.
 */
public class Navigation implements FIConfiguration, FeatureConfiguration {

    @SerializedName("navigationItemsList")
    private List<Item> navigationItemsList = new ArrayList<>();
    @SerializedName("tabBarItemIdList")
    private List<String> tabBarItemIdList = new ArrayList<>();
    @SerializedName("widgetList")
    private List<Widget> widgetList = new ArrayList<>();

    public List<Item> getNavigationItemsList() {
        return navigationItemsList;
    }

    public List<String> getTabBarItemIdList() {
        return tabBarItemIdList;
    }

    public List<Widget> getWidgetList() {
        return widgetList;
    }

    /**
     * Whether an item with this feature id (compared ignoring case) is configured.
     */
    public boolean hasNavigationItem(String featureId) {
        if (navigationItemsList == null || featureId == null) {
            return false;
        }
        for (Item item : navigationItemsList) {
            if (item != null && featureId.equalsIgnoreCase(item.getFeatureId())) {
                return true;
            }
        }
        return false;
    }
}
