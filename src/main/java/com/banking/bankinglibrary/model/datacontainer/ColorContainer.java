package com.banking.bankinglibrary.model.datacontainer;

/**
 * Colour traits of the FI's branding that pick the app theme: whether the branded background
 * asset is light (dark text and icons on it) and whether the header casts a shadow. One instance
 * serves the whole app; until branding sets other values the asset counts as light and the header
 * has a shadow.
 */
public final class ColorContainer {

    private static final ColorContainer INSTANCE = new ColorContainer();

    private boolean mAssetIsLight = true;
    private boolean mHasShadow = true;

    private ColorContainer() {
    }

    public static ColorContainer getInstance() {
        return INSTANCE;
    }

    public boolean assetIsLight() {
        return mAssetIsLight;
    }

    public boolean getHasShadow() {
        return mHasShadow;
    }
}
