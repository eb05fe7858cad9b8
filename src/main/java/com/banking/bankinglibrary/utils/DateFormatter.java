package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Dates as text. The server sends and expects dates as yyyy-MM-dd (some with a time part, see
 * SERVER_PATTERNS); screens show them in the patterns the callers pass, by default "MMM d, yyyy".
 * Text that cannot be read gives null (parse methods) or is returned unchanged (reformat methods).
 */
public final class DateFormatter {

    private static final String SERVER_PATTERN = "yyyy-MM-dd";
    private static final String DISPLAY_PATTERN = "MMM d, yyyy";
    private static final String DISPLAY_DATE_TIME_PATTERN = "MMM d, yyyy h:mm a";
    /** Forms of server dates that parse(String) accepts, tried in this order. */
    private static final String[] SERVER_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd-HH:mm", "yyyy-MM-dd", "MM/dd/yyyy"
    };
    /** How far ahead a date may be picked. */
    private static final int MAX_DATE_YEARS = 1;

    private DateFormatter() {
    }

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Utils.getSupportedLocale());
        format.setLenient(false);
        return format;
    }

    // ---- parsing

    /** A server date in any of SERVER_PATTERNS; null when blank or unreadable. */
    public static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        for (String pattern : SERVER_PATTERNS) {
            Date parsed = parse(date, pattern);
            if (parsed != null) {
                return parsed;
            }
        }
        return null;
    }

    /** The date read with the given pattern; null when blank or unreadable. */
    public static Date parse(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return formatter(pattern).parse(date.trim());
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Same as {@link #parse(String)}. */
    public static Date parseDate(String date) {
        return parse(date);
    }

    /** Same as {@link #parse(String, String)}. */
    public static Date parseDate(String date, String pattern) {
        return parse(date, pattern);
    }

    // ---- formatting

    public static String format(Date date, String pattern) {
        return date == null ? null : formatter(pattern).format(date);
    }

    /** A server date shown in the pattern; unreadable text is returned unchanged. */
    public static String format(String date, String pattern) {
        Date parsed = parse(date);
        return parsed == null ? date : format(parsed, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(String date, String pattern) {
        return format(date, pattern);
    }

    /** The date in the display pattern "MMM d, yyyy". */
    public static String formatDate(Date date) {
        return format(date, DISPLAY_PATTERN);
    }

    /** The date read with inPattern, written with outPattern; unreadable text is returned unchanged. */
    public static String formatDate(String date, String inPattern, String outPattern) {
        Date parsed = parse(date, inPattern);
        return parsed == null ? date : format(parsed, outPattern);
    }

    /** Same as {@link #formatDate(String, String, String)}. */
    public static String convertDate(String date, String inPattern, String outPattern) {
        return formatDate(date, inPattern, outPattern);
    }

    /** Same as {@link #formatDate(String, String, String)}. */
    public static String reformat(String date, String inPattern, String outPattern) {
        return formatDate(date, inPattern, outPattern);
    }

    /** Same as {@link #format(String, String)}. */
    public static String formatDateString(String date, String pattern) {
        return format(date, pattern);
    }

    public static String dateDisplayFormat(Date date, String pattern) {
        return format(date, pattern);
    }

    /** A yyyy-MM-dd date in the display pattern "MMM d, yyyy". */
    public static String toDisplayDate(String date) {
        return formatDate(date, SERVER_PATTERN, DISPLAY_PATTERN);
    }

    public static String formatDateTime(Date date) throws ParseException {
        return format(date, DISPLAY_DATE_TIME_PATTERN);
    }

    public static String formatCurrentDate(String pattern) {
        return format(new Date(), pattern);
    }

    /** The date as the server expects it, yyyy-MM-dd. */
    public static String formatForRequest(Date date) {
        return format(date, SERVER_PATTERN);
    }

    /** Same as {@link #formatForRequest(Date)}. */
    public static String formatApiDate(Date date) {
        return formatForRequest(date);
    }

    /** Same as {@link #formatForRequest(Date)}. */
    public static String formatDateForServer(Date date) {
        return formatForRequest(date);
    }

    /** The locale's best pattern for the skeleton, for example "EEE, MMM d" or "d MMM" order. */
    public static String getLocalizedPattern(Context context, String skeleton) {
        Locale locale = context != null ? context.getResources().getConfiguration().getLocales().get(0)
                : Utils.getSupportedLocale();
        return DateFormat.getBestDateTimePattern(locale, skeleton);
    }

    // ---- calendar

    /** Today at the start of the day. */
    public static Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** The last day that may be picked: MAX_DATE_YEARS from today. */
    public static Date getMaxDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getCurrentDate());
        calendar.add(Calendar.YEAR, MAX_DATE_YEARS);
        return calendar.getTime();
    }

    /** Whole days between the two dates, in either order; zero or more. */
    public static long getDaysBetween(Date from, Date to) {
        return daysBetween(from.getTime(), to.getTime());
    }

    /** Whole days between two times in milliseconds, always zero or more. */
    public static long daysBetween(long firstMillis, long secondMillis) {
        TimeZone zone = TimeZone.getDefault();
        long firstLocal = firstMillis + zone.getOffset(firstMillis);
        long secondLocal = secondMillis + zone.getOffset(secondMillis);
        return TimeUnit.MILLISECONDS.toDays(Math.abs(firstLocal - secondLocal));
    }
}
