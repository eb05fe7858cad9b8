package com.banking.bankinglibrary.utils;

import android.graphics.drawable.Drawable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.datacontainer.location.WeekDay;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Text of a location's days, hours and phone number for the location screens, and the map's
 * marker and points.
 */
public final class LocationUtils {

    private static final String[] DAYS = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"};

    private LocationUtils() {
    }

    /** "MONDAY" gives "Monday". */
    public static String getDayNameString(String dayName) {
        if (TextUtils.isEmpty(dayName)) {
            return "";
        }
        return dayName.substring(0, 1).toUpperCase(Locale.US) + dayName.substring(1).toLowerCase(Locale.US);
    }

    /** The day's hours as served; a day without hours is closed. */
    public static String getHoursText(String timing) {
        return TextUtils.isEmpty(timing) ? Utils.getStringResource(R.string.location_closed) : timing;
    }

    /** The location's number, formatted for display when asked (e.g. "(617) 555-0100"). */
    public static String getPhoneNumber(Location location, boolean formatted) {
        String number = location.getPhoneNumber();
        if (TextUtils.isEmpty(number) || !formatted) {
            return number;
        }
        String display = PhoneNumberUtils.formatNumber(number, "US");
        return display == null ? number : display;
    }

    /** Puts the week in order from Monday, a day the location does not list being closed. */
    public static void addMissingClosedDays(List<WeekDay> week) {
        List<WeekDay> ordered = new ArrayList<>();
        for (String day : DAYS) {
            WeekDay found = new WeekDay(day, null);
            for (WeekDay weekDay : week) {
                if (day.equalsIgnoreCase(weekDay.getDayName())) {
                    found = weekDay;
                }
            }
            ordered.add(found);
        }
        week.clear();
        week.addAll(ordered);
    }

    /** The map's marker of a location: the location icon in its tablet form on a tablet. */
    public static Drawable getMarkerIcon() {
        return ContextCompat.getDrawable(Utils.getAppContext(), Utils.getTabDrawableId(R.drawable.currentloc));
    }

    /** The marker icon's width in pixels. */
    public static int getIconWidth() {
        return getMarkerIcon().getIntrinsicWidth();
    }

    /** The marker icon's height in pixels. */
    public static int getIconHeight() {
        return getMarkerIcon().getIntrinsicHeight();
    }

    /** True when both points are the same place (within about a metre); never for a null one. */
    public static boolean isSameLocation(LatLng first, LatLng second) {
        return first != null && second != null
                && Math.abs(first.latitude - second.latitude) < 0.00001
                && Math.abs(first.longitude - second.longitude) < 0.00001;
    }

    /** True when the point (in the coordinates of the view's parent) falls on the view. */
    public static boolean isWithinView(View view, float x, float y) {
        return x >= view.getX() && x <= view.getX() + view.getWidth()
                && y >= view.getY() && y <= view.getY() + view.getHeight();
    }
}
