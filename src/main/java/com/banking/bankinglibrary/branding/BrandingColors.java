/*
 * Reads persisted branding colors as ints from SharedPrefs under the keys defined in
 * BrandingManager. When a key has not been stored, each getter falls back to an app color
 * resource. BrandingManager.applyColors writes these values, so before it runs every getter
 * returns its resource default.
 */
package com.banking.bankinglibrary.branding;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.SharedPrefs;

public class BrandingColors {
    public static int getActionBarColor() {
        // Both arguments are evaluated on every call, so the resource lookup happens even when a
        // stored value exists.
        return SharedPrefs.getIntOrDefault(BrandingManager.actionBarColorKey,
                Utils.getIntegerResource(R.color.action_bar_color));
    }
    public static int getActionBarTextColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.actionBarTextColorKey,
                Utils.getIntegerResource(R.color.action_bar_text_color));
    }
    public static int getButtonColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.buttonColorKey,
                Utils.getIntegerResource(R.color.button_color));
    }

    public static int getButtonTextColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.buttonTextColorKey,
                Utils.getIntegerResource(R.color.button_text_color));
    }
    public static int getDialogHeaderColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.dialogHeaderColorKey,
                Utils.getIntegerResource(R.color.dialog_header_color));
    }
    public static int getLoginMenuItemBorderColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.loginMenuItemBorderColorKey,
                Utils.getIntegerResource(R.color.login_menu_item_border));
    }
    public static int getLoginMenuItemColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.loginMenuItemColorKey,
                Utils.getIntegerResource(R.color.login_menu_item));
    }

    /**
     * Primary, secondary and their text colors are stored as given in the configuration. The other
     * keys hold values derived by BrandingManager.resolveColor and resolveTextColor.
     */
    public static int getPrimaryColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.primaryColorKey, Utils.getIntegerResource(R.color.FI_Color));
    }
    public static int getPrimaryTextColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.primaryTextColorKey,
                Utils.getIntegerResource(R.color.FI_Primary_Text));
    }
    public static int getSecondaryColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.secondaryColorKey,
                Utils.getIntegerResource(R.color.FI_Color_Secondary));
    }
    public static int getSecondaryTextColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.secondaryTextColorKey,
                Utils.getIntegerResource(R.color.FI_Secondary_Text));
    }
    public static int getSectionHeaderColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.sectionHeaderColorKey,
                Utils.getIntegerResource(R.color.section_header_color));
    }
}
