package com.banking.bankinglibrary.utils;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.datacontainer.location.WeekDay;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Text of a location's days, hours and phone number for the location screens.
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
}
