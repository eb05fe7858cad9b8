package com.banking.bankinglibrary.model.JSON.navigation.item;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One entry of the configured navigation (tab bar, More page, menu groups). The JSON "type"
 * tells which kind of item it is; the subclasses add the fields of each kind.
 */
public class Item {

    /**
     * Item kinds, with the value the navigation JSON uses for each.
     */
    public enum Type {
        @SerializedName("STANDARD") STANDARD("STANDARD"),
        @SerializedName("SSO") SSO("SSO"),
        @SerializedName("PUBLIC") PUBLIC("PUBLIC"),
        @SerializedName("CUSTOM") CUSTOM("CUSTOM"),
        @SerializedName("APPLINK") APPLINK("APPLINK"),
        @SerializedName("PAGE") PAGE("PAGE"),
        @SerializedName("MENU_GROUP") MENU_GROUP("MENU_GROUP");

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
    @SerializedName("featureId")
    private String featureId;
    @SerializedName("type")
    private Type type;
    @SerializedName("label")
    private LocalizationLabel label;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("url")
    private String url;
    @SerializedName("speedBumpText")
    private String speedBumpText;

    /** Badge count shown next to the item; set at run time, not read from JSON. */
    private transient int notificationCounter;

    /** Drawable shown while, or instead of, loading iconUrl; 0 for none. Not read from JSON. */
    @DrawableRes
    private transient int defaultDrawable;

    protected Item() {
    }

    /**
     * An item built in code from an id, a feature id, a plain label and a kind.
     */
    public Item(String id, String featureId, String label, Type type) {
        this(label, null, id, featureId, null, null, type);
    }

    public Item(String label, String iconUrl, String id, String featureId, String url,
                String speedBumpText, Type type) {
        this.label = label == null ? null : new LocalizationLabel(label);
        this.iconUrl = iconUrl;
        this.id = id;
        this.featureId = featureId;
        this.url = url;
        this.speedBumpText = speedBumpText;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getFeatureId() {
        return featureId;
    }

    public Type getType() {
        return type;
    }

    public LocalizationLabel getLabel() {
        return label;
    }

    public void setLabel(LocalizationLabel label) {
        this.label = label;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getSpeedBumpText() {
        return speedBumpText;
    }

    public int getNotificationCounter() {
        return notificationCounter;
    }

    public void setNotificationCounter(int notificationCounter) {
        this.notificationCounter = notificationCounter;
    }

    @DrawableRes
    public int getDefaultDrawable() {
        return defaultDrawable;
    }

    /**
     * The label text for the device locale, or "" when the item has no label.
     */
    public String fetchLabel() {
        String text = label == null ? null : label.getString();
        return text == null ? "" : text;
    }

    /**
     * Loads the item's icon into the view: iconUrl when set, otherwise the default drawable.
     */
    public void loadIcon(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (iconUrl != null && !iconUrl.isEmpty()) {
            RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(imageView).load(iconUrl);
            if (defaultDrawable != 0) {
                request = request.placeholder(defaultDrawable).error(defaultDrawable);
            }
            request.into(imageView);
        } else if (defaultDrawable != 0) {
            imageView.setImageResource(defaultDrawable);
        }
    }

    /**
     * Items are equal when they have the same kind, id and feature id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Item item = (Item) o;
        return type == item.type && Objects.equals(id, item.id) && Objects.equals(featureId, item.featureId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id, featureId);
    }
}
