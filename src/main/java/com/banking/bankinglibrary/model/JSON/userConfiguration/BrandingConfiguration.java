/*
 * Holds the brand color settings as BrandColor wrappers, whose getColor turns the stored string
 * into an ARGB int on each call. A color object missing from the JSON makes its getter return
 * null, so callers must check before calling getColor. The two booleans default to false.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

/**
 * Brand colors. Each color is a string Color.parseColor accepts, such as "#0A3D62".
 */
public class BrandingConfiguration implements FeatureConfiguration {

    @SerializedName("primaryColor")
    private BrandColor primaryColor;
    @SerializedName("primaryTextColor")
    private BrandColor primaryTextColor;
    @SerializedName("secondaryColor")
    private BrandColor secondaryColor;
    @SerializedName("secondaryTextColor")
    private BrandColor secondaryTextColor;
    @SerializedName("headerColor")
    private BrandColor headerColor;
    @SerializedName("headerTextColor")
    private BrandColor headerTextColor;
    @SerializedName("buttonIsSecondaryColor")
    private boolean buttonIsSecondaryColor;
    @SerializedName("sectionHeaderIsSecondaryColor")
    private boolean sectionHeaderIsSecondaryColor;

    public BrandColor getPrimaryColor() {
        return primaryColor;
    }

    public BrandColor getPrimaryTextColor() {
        return primaryTextColor;
    }

    public BrandColor getSecondaryColor() {
        return secondaryColor;
    }

    public BrandColor getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public BrandColor getHeaderColor() {
        return headerColor;
    }

    public BrandColor getHeaderTextColor() {
        return headerTextColor;
    }

    public boolean isButtonIsSecondaryColor() {
        return buttonIsSecondaryColor;
    }

    public boolean isSectionHeaderIsSecondaryColor() {
        return sectionHeaderIsSecondaryColor;
    }

    /** One configured color. */
    public static class BrandColor {
        @SerializedName("color")
        private String color;

        /**
         * The color as an ARGB int; black when it is missing or not a color string.
         */
        public int getColor() {
            // Parsing runs on every call, with nothing cached; for example "#0A3D62" has no alpha
            // digits and yields 0xFF0A3D62, fully opaque.
            try {
                return Color.parseColor(color);
            } catch (RuntimeException e) {
                // Any RuntimeException from parsing, such as the IllegalArgumentException for an
                // unknown color, falls back to opaque black, 0xFF000000.
                return Color.BLACK;
            }
        }
    }
}
