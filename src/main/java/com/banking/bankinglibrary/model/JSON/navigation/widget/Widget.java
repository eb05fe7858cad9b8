package com.banking.bankinglibrary.model.JSON.navigation.widget;

import com.google.gson.annotations.SerializedName;

/**
 * A building block of a navigation page. The JSON "type" holds one of the {@link Type} values;
 * the subclasses add the fields of each kind.
 */
public class Widget {

    /**
     * Widget kinds, with the value the navigation JSON uses for each.
     */
    public enum Type {
        NAVIGATION_LIST("NAVIGATION_LIST"),
        QUICK_ACTION_BAR("QUICK_ACTION_BAR"),
        NOTE("NOTE");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;

    protected Widget() {
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
