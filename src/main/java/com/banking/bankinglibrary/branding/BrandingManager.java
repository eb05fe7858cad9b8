/*
 * Holds a branding configuration and turns it into ARGB ints for UI elements, storing them in
 * SharedPrefs, where BrandingColors reads them. applyConfiguration stores the configuration and
 * calls applyColors only when all six base colors are present. applyColors writes the four
 * primary/secondary colors, then six element colors computed by resolveColor and resolveTextColor.
 * Those methods pick a base color per UIElement and, for some elements, pass it through
 * ColorConfig.lightenColor. A single shared instance is reached through getInstance.
 */
package com.banking.bankinglibrary.branding;

import android.graphics.Color;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BrandingConfiguration;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.SharedPrefs;

public class BrandingManager {
    public static String primaryColorKey = "primary_color";
    public static String primaryTextColorKey = "primary_text_color";
    public static String secondaryColorKey = "secondary_color";
    public static String secondaryTextColorKey = "secondary_text_color";
    public static String actionBarColorKey = "action_bar_color";
    public static String actionBarTextColorKey = "action_bar_text_color";
    public static String buttonColorKey = "button_color";
	public static String buttonTextColorKey = "button_text_color";
	public static String loginMenuItemColorKey = "login_menu_item_color";
	public static String loginMenuItemBorderColorKey = "login_menu_item_border_color";
	public static String sectionHeaderColorKey = "section_header_color";
	public static String dialogHeaderColorKey = "dialog_header_color";
    public static String headerColorKey = "header_color";
    public static String headerTextColorKey = "header_text_color";
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	public static BrandingManager instance;

	/**
	 * Factor passed to ColorConfig.lightenColor for section headers.
	 */
	public static float SECTION_HEADER_ALPHA = .85f;

    public BrandingConfiguration brandingConfiguration;

	public static BrandingManager getInstance() {
		if (instance == null) {
			instance = new BrandingManager();
		}
		return instance;
	}

	public enum UIElement {
		ACTION_BAR,
		DIALOG_HEADER,
		BUTTON,
		SECTION_HEADER,
		LOGIN_MENU,
		LOGIN_MENU_BORDER
	}

	/**
	 * Reads brandingConfiguration, so it must be called after applyConfiguration with the needed
	 * colors non-null, or it throws.
	 */
	public final int resolveColor(UIElement element) {
        switch (element) {
			case ACTION_BAR:
				return brandingConfiguration.getHeaderColor().getColor();
			case LOGIN_MENU:
				return ColorConfig.lightenColor(brandingConfiguration.getPrimaryColor().getColor(), .85f);
			case LOGIN_MENU_BORDER:
				return ColorConfig.lightenColor(brandingConfiguration.getPrimaryColor().getColor(), .6f);
			case DIALOG_HEADER:
				// The header color is lightened twice, first with factor .25 and then the result
				// with .5.
				return ColorConfig.lightenColor(ColorConfig.lightenColor(brandingConfiguration.getHeaderColor().getColor(), .25f), .5f);
			case SECTION_HEADER:
				// The configuration's flag chooses whether section headers build on the secondary
				// or the primary color.
				int sectionHeaderBaseColor = brandingConfiguration.isSectionHeaderIsSecondaryColor() ?
					brandingConfiguration.getSecondaryColor().getColor() : brandingConfiguration.getPrimaryColor().getColor();
				return ColorConfig.lightenColor(sectionHeaderBaseColor, SECTION_HEADER_ALPHA);
			case BUTTON:
				return brandingConfiguration.isButtonIsSecondaryColor()?
					brandingConfiguration.getSecondaryColor().getColor() :
					brandingConfiguration.getPrimaryColor().getColor();
			// All six current constants have their own case, so this applies only to constants
			// added later.
			default:
				return brandingConfiguration.getPrimaryColor().getColor();
        }
    }

    /**
     * Only ACTION_BAR and BUTTON have configured text colors. Every other element gets black.
     */
    public final int resolveTextColor(UIElement element) {
        switch (element) {
			case ACTION_BAR:
				return brandingConfiguration.getHeaderTextColor().getColor();
            case BUTTON:
                return brandingConfiguration.isButtonIsSecondaryColor()?
                    brandingConfiguration.getSecondaryTextColor().getColor() :
                    brandingConfiguration.getPrimaryTextColor().getColor();
            default:
                return Color.BLACK;
        }
    }

    public final void applyColors() {
        SharedPrefs.putInt(primaryColorKey, brandingConfiguration.getPrimaryColor().getColor());
        SharedPrefs.putInt(primaryTextColorKey, brandingConfiguration.getPrimaryTextColor().getColor());
        SharedPrefs.putInt(secondaryColorKey, brandingConfiguration.getSecondaryColor().getColor());
		SharedPrefs.putInt(secondaryTextColorKey, brandingConfiguration.getSecondaryTextColor().getColor());
        int headerColor = SharedPrefs.getIntOrDefault(headerColorKey,
                brandingConfiguration.getHeaderColor().getColor());
        int headerTextColor = SharedPrefs.getIntOrDefault(headerTextColorKey,
                brandingConfiguration.getHeaderTextColor().getColor());
        // The derived values are computed from brandingConfiguration alone, using the same color
        // getters that applyConfiguration checked for null.
        SharedPrefs.putInt(actionBarColorKey, resolveColor(UIElement.ACTION_BAR));
        SharedPrefs.putInt(actionBarTextColorKey, resolveTextColor(UIElement.ACTION_BAR));
		SharedPrefs.putInt(buttonColorKey, resolveColor(UIElement.BUTTON));
        SharedPrefs.putInt(buttonTextColorKey, resolveTextColor(UIElement.BUTTON));
        SharedPrefs.putInt(dialogHeaderColorKey, resolveColor(UIElement.DIALOG_HEADER));
        SharedPrefs.putInt(sectionHeaderColorKey, resolveColor(UIElement.SECTION_HEADER));
		SharedPrefs.putInt(loginMenuItemColorKey, resolveColor(UIElement.LOGIN_MENU));
		SharedPrefs.putInt(loginMenuItemBorderColorKey, resolveColor(UIElement.LOGIN_MENU_BORDER));
    }

	public void applyConfiguration(BrandingConfiguration properties) {
		// Stored before the null check, so an incomplete configuration still replaces the previous
		// one, while SharedPrefs keeps the colors last written.
		brandingConfiguration = properties;

        if(brandingConfiguration.getPrimaryColor() == null
                || brandingConfiguration.getPrimaryTextColor() == null
                || brandingConfiguration.getSecondaryColor() == null
                || brandingConfiguration.getSecondaryTextColor() == null
                || brandingConfiguration.getHeaderColor() == null
                || brandingConfiguration.getHeaderTextColor() == null) {
            return;
        }

		applyColors();
	}
}
