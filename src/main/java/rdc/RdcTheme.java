/*
 * Mutable holder of a style id, packed colours, a drawable id and a button style, which RdcParams
 * creates with each instance. Only the branding flag and the primary, toolbar, text, hint and link
 * colours have getters. The rest have setters alone, and every setter stores its value as given.
 */
package rdc;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

/**
 * The look of the capture screens: the app's theme and branding colours, the action bar, an
 * optional logo and the button style.
 */
public class RdcTheme {

    /**
     * Branding and the action bar both start off.
     */
    private boolean useBranding;
    private boolean showActionBar;
    /**
     * A style resource id; 0 until set, which names no resource.
     */
    @StyleRes
    private int themeResId;
    @ColorInt
    private int primaryColor;
    @ColorInt
    private int toolbarColor;
    @ColorInt
    private int toolbarTextColor;
    @ColorInt
    private int statusBarColor;
    @ColorInt
    private int textColor;
    @ColorInt
    private int secondaryTextColor;
    @ColorInt
    private int hintColor;
    @ColorInt
    private int accentColor;
    @ColorInt
    private int linkColor;
    @ColorInt
    private int sectionHeaderColor;
    @ColorInt
    private int overlayColor;
    /**
     * A drawable resource id; 0, the default, names no drawable.
     */
    @DrawableRes
    private int logoResId;
    /**
     * Null until set, like the button style.
     */
    private String logoDescription;
    /**
     * Called to style each capture button, both when it is created and when its state changes;
     * null until set.
     */
    private RdcButtonStyle buttonStyle;

    public boolean getUseBranding() {
        return useBranding;
    }

    public void setUseBranding(boolean useBranding) {
        this.useBranding = useBranding;
    }

    public void setShowActionBar(boolean showActionBar) {
        this.showActionBar = showActionBar;
    }

    public void setThemeResId(@StyleRes int themeResId) {
        this.themeResId = themeResId;
    }

    @ColorInt
    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Any int is accepted; an alpha byte of 0, as in 0x00FF0000, makes the colour transparent.
     */
    public void setPrimaryColor(@ColorInt int primaryColor) {
        this.primaryColor = primaryColor;
    }

    @ColorInt
    public int getToolbarColor() {
        return toolbarColor;
    }

    public void setToolbarColor(@ColorInt int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public void setToolbarTextColor(@ColorInt int toolbarTextColor) {
        this.toolbarTextColor = toolbarTextColor;
    }

    public void setStatusBarColor(@ColorInt int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    @ColorInt
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void setSecondaryTextColor(@ColorInt int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
    }

    @ColorInt
    public int getHintColor() {
        return hintColor;
    }

    public void setHintColor(@ColorInt int hintColor) {
        this.hintColor = hintColor;
    }

    public void setAccentColor(@ColorInt int accentColor) {
        this.accentColor = accentColor;
    }

    @ColorInt
    public int getLinkColor() {
        return linkColor;
    }

    public void setLinkColor(@ColorInt int linkColor) {
        this.linkColor = linkColor;
    }

    public void setSectionHeaderColor(@ColorInt int sectionHeaderColor) {
        this.sectionHeaderColor = sectionHeaderColor;
    }

    public void setOverlayColor(@ColorInt int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public void setLogoResId(@DrawableRes int logoResId) {
        this.logoResId = logoResId;
    }

    public void setLogoDescription(String logoDescription) {
        this.logoDescription = logoDescription;
    }

    public void setButtonStyle(RdcButtonStyle buttonStyle) {
        this.buttonStyle = buttonStyle;
    }
}
