package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.branding.BrandingColors;

/**
 * Helpers for building colors, color state lists and drawables based on the branding colors.
 * 
 */
public final class ColorConfig {

	/**
	 * Returns the up indicator icon tinted with the given color.
	 * 
	 */
	public static Drawable tintUpIndicator(final int tintColor) {
		Drawable upIndicator = Utils.getDrawableById(R.drawable.up_indicator_icon);
		// SRC_ATOP replaces the icon's colours with tintColor but keeps its alpha, so the shape is
		// preserved.
		upIndicator.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		return upIndicator;

	}

	/**
	 * Get the color state list for coloring the bottom tab icon and text depending if they are checked or not.
	 * 
	 */
	public static ColorStateList getBottomTabColors() {
		// A checked tab uses the brand icon colour when auto-enroll is on, and the primary colour
		// otherwise. The empty state set matches everything, so it must stay last.
		if (Utils.isAutoEnrollEnabled()) {
			return new ColorStateList(new int[][] {
					{
						android.R.attr.state_checked
					},
					{}
			}, new int[] {
					BrandingStyles.INSTANCE.getBrandIconColor(),
					Utils.getColorById(R.color.navigation_bottom_tab_inactive_state)
			});
		} else {
			return new ColorStateList(new int[][] {
					{
						android.R.attr.state_checked
					},
					{}
			}, new int[] {
					BrandingColors.getPrimaryColor(),
					Utils.getColorById(R.color.navigation_bottom_tab_inactive_state)
			});
		}
	}

	/**
	 * Creates the state list background for a bottom tab.
	 * 
	 */
	public static StateListDrawable createBottomTabBackground() {
		// white border shape
		ShapeDrawable focusedShape = new ShapeDrawable();
		focusedShape.setShape(new RectShape());
		focusedShape.getPaint().setColor(Color.WHITE);
		focusedShape.getPaint().setStrokeWidth(ActivityUtils.dpToPixels(Utils.getAppContext(), 2));
		focusedShape.getPaint().setStyle(Paint.Style.STROKE);
		// transparent shape
		ShapeDrawable transparent = new ShapeDrawable();
		transparent.getPaint().setColor(0x0);

		// primary color background
		ShapeDrawable background = new ShapeDrawable();
		background.getPaint().setColor(BrandingColors.getPrimaryColor());
		// Layers draw first to last, so the border is painted over the primary fill.
		Drawable[] focusedBackgrounds = new Drawable[] {
				background,
				focusedShape,
				transparent
		};
		final LayerDrawable focusedDrawable = new LayerDrawable(focusedBackgrounds);

		// background for when tab is pressed
		final int pressedColor =
				BrandingColors.getLoginMenuItemColor() == Color.WHITE ? Utils.getColorById(R.color.light_grey)
						: ColorShading.darkenColor(BrandingColors.getPrimaryColor(), 32);
		ShapeDrawable activeShape = new ShapeDrawable();
		activeShape.getPaint().setColor(pressedColor);
		Drawable[] activeBackgrounds = new Drawable[] {
				activeShape,
				focusedShape
		};
		final LayerDrawable pressedDrawable = new LayerDrawable(activeBackgrounds);

		// border with a transparent fill for the default state
		Drawable[] defaultBackgrounds = new Drawable[] {
				focusedShape,
				transparent
		};
		final LayerDrawable defaultDrawable = new LayerDrawable(defaultBackgrounds);

		// create the actual state list drawable
		final StateListDrawable drawable = new StateListDrawable();
		// States are matched in order and the first match wins. The first two entries apply when
		// the tab is focused or selected, enabled and not pressed. The empty set is the default and must
		// be added last.
		drawable.addState(new int[] {
				android.R.attr.state_focused, android.R.attr.state_enabled, -android.R.attr.state_pressed
		}, focusedDrawable);
		drawable.addState(new int[] {
				android.R.attr.state_selected, android.R.attr.state_enabled, -android.R.attr.state_pressed
		}, focusedDrawable);
		drawable.addState(new int[] {
			android.R.attr.state_pressed
		}, pressedDrawable);
		drawable.addState(new int[] {}, defaultDrawable);
		return drawable;
	}

	/**
	 * Performs a linear interpolation between the start and stop values by the given amount.
	 * 
	 */
	public static float lerp(final float start, final float stop, final float amount) {
		// An amount of 0 gives start and 1 gives stop, with no clamping. For example, lerp(100,
		// 255, 0.5) = 177.5.
		return start + (stop - start) * amount;
	}

	/**
	 * Apply transparency to a color
	 * 
	 */
	public static int withAlpha(final int alpha, final int color) {
		// alpha is a percentage converted by percentToAlpha. The colour's own alpha is discarded.
		return Color.argb(Utils.percentToAlpha(alpha), Color.red(color), Color.green(color), Color.blue(color));

	}

	/**
	 * Creates a color state list based on the provided color for base branding controls
	 * 
	 */
	public static ColorStateList createColorStateList(final int color) {
		// Order matters: focused wins over pressed, and the disabled colour applies only when the
		// control is neither focused nor pressed.
		return new ColorStateList(new int[][] {
				{
					android.R.attr.state_focused
				},
				{
					android.R.attr.state_pressed
				},
				{
					-android.R.attr.state_enabled
				},
				{}
		}, new int[] {
				color,
				ColorShading.darkenColor(color, 32),
				Utils.getColorById(R.color.disabled_btn_text),
				color
		});
	}

	public enum ColorTheme {
		LIGHT("LIGHT"), DARK("DARK"), NONE("NONE");
		public final String theme;

		private ColorTheme(final String theme) {
			this.theme = theme;
		}
	}

	/**
	 * Return the gradient theme setting for the App
	 * 
	 */
	public static String getGradientTheme(final Context pContext) {
		return pContext.getResources().getString(R.string.gradient_theme);
	}

	/**
	 * Method to verify if the valid gradient theme is set or not
	 * 
	 */
	public static boolean isGradientThemeSet(final Context pContext) {
		boolean isThemeSet = false;
		String gradientTheme = getGradientTheme(pContext);
		// This is a case-sensitive substring match, so any value containing LIGHT or DARK counts.
		// NONE or any other value returns false.
		if (gradientTheme.contains(ColorTheme.LIGHT.theme) || gradientTheme.contains(ColorTheme.DARK.theme)) {
			isThemeSet = true;
		}

		return isThemeSet;
	}

	public static boolean isLightColor(int color) {
		// Luminance is a weighted RGB sum, and a value of 128 or more counts as light. Pure green
		// gives about 149.7 and is light. Pure blue gives about 29 and is dark.
		double luminance =
				(0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color));
		return !(luminance < 128);
	}

	public static int lightenColor(final int color, final float percent) {
		float red = Color.red(color);
		float green = Color.green(color);
		float blue = Color.blue(color);

		// percent is a fraction from 0 to 1, and channels are truncated. Red 100 at 0.5 becomes
		// 177. Alpha is kept.
		red = lerp(red, 255, percent);
		green = lerp(green, 255, percent);
		blue = lerp(blue, 255, percent);

		return Color.argb(Color.alpha(color), (int) red, (int) green, (int) blue);

	}

	public static ColorStateList createBrandedStateColors() {
		int toggled =
				BrandingColors.getLoginMenuItemColor() == Color.WHITE ? Utils.getColorById(R.color.lightest_grey)
						: ColorShading.darkenColor(BrandingColors.getLoginMenuItemColor(), 32);

		// Focused and default states use the login menu item colour. Pressed uses light grey when
		// that colour is white, and a darkened shade otherwise.
		return new ColorStateList(new int[][] {
				{
					android.R.attr.state_focused
				},
				{
					android.R.attr.state_pressed
				},
				{}
		}, new int[] {
				BrandingColors.getLoginMenuItemColor(),
				toggled,
				BrandingColors.getLoginMenuItemColor()
		});
	}

	/**
	 * Color state list for buttons using the branding button color.
	 * 
	 */
	public static ColorStateList createAccentButtonColors() {
		// Same state order as createColorStateList: focused, pressed, disabled, then default.
		return new ColorStateList(new int[][] {
				{
					android.R.attr.state_focused
				},
				{
					android.R.attr.state_pressed
				},
				{
					-android.R.attr.state_enabled
				},
				{}
		}, new int[] {
				BrandingColors.getButtonColor(),
				ColorShading.darkenColor(BrandingColors.getButtonColor(), 32),
				Utils.getColorById(R.color.tertiary_button_background),
				BrandingColors.getButtonColor()
		});
	}

	/**
	 * Color state list for secondary buttons.
	 * 
	 */
	public static ColorStateList createSecondaryButtonColors() {
		return new ColorStateList(new int[][] {
				{
					android.R.attr.state_focused
				},
				{
					android.R.attr.state_pressed
				},
				{
					-android.R.attr.state_enabled
				},
				{}
		}, new int[] {
				Utils.getColorById(R.color.secondary_button_background),
				ColorShading.darkenColor(Utils.getColorById(R.color.secondary_button_background), 32),
				Utils.getColorById(R.color.tertiary_button_background),
				Utils.getColorById(R.color.secondary_button_background)
		});
	}

	/**
	 * Color state list for tertiary buttons.
	 * 
	 */
	public static ColorStateList createTertiaryButtonColors() {
		return new ColorStateList(new int[][] {
				{
					android.R.attr.state_focused
				},
				{
					android.R.attr.state_pressed
				},
				{
					-android.R.attr.state_enabled
				},
				{}
		}, new int[] {
				Utils.getColorById(R.color.tertiary_button_background),
				ColorShading.darkenColor(Utils.getColorById(R.color.tertiary_button_background), 32),
				Utils.getColorById(R.color.lightest_grey),
				Utils.getColorById(R.color.tertiary_button_background)
		});
	}
}
