package com.banking.bankinglibrary.model.datacontainer.subscription;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Vocabulary of the schedule conditions of a scheduled recurring transfer: how often it repeats,
 * on which weekday, and how its life ends.
 */
public final class SubscriptionFrequencyCondition {

    private static final Pattern LEADING_NUMBER = Pattern.compile("\\d+");

    private SubscriptionFrequencyCondition() {
    }

    /**
     * How often a scheduled transfer repeats. The key is the value the Epoxy service takes.
     */
    public enum RepeatFrequency {
        WEEKLY("WEEKLY"),
        BIWEEKLY("BIWEEKLY"),
        EVERY4WEEKS("EVERY4WEEKS"),
        EVERY8WEEKS("EVERY8WEEKS"),
        MONTHLY("MONTHLY"),
        MONTHLYTWICE("TWICEMONTHLY");

        public final String key;

        RepeatFrequency(final String key) {
            this.key = key;
        }
    }

    /**
     * Weekday a weekly schedule runs on; the value is the day number the service takes (Sunday is
     * 1, as in {@link java.util.Calendar}).
     */
    public enum DayOfWeek {
        SUNDAY("1"),
        MONDAY("2"),
        TUESDAY("3"),
        WEDNESDAY("4"),
        THURSDAY("5"),
        FRIDAY("6"),
        SATURDAY("7");

        public final String value;

        DayOfWeek(final String value) {
            this.value = value;
        }

        /**
         * @param day a weekday name in English, in any case, or its value
         * @return the matching weekday, or null when none matches
         */
        public static DayOfWeek dayFromString(final String day) {
            if (day == null) {
                return null;
            }
            String trimmed = day.trim();
            for (DayOfWeek dayOfWeek : values()) {
                if (dayOfWeek.name().equalsIgnoreCase(trimmed) || dayOfWeek.value.equals(trimmed)) {
                    return dayOfWeek;
                }
            }
            return null;
        }
    }

    /**
     * How a schedule ends: never (until cancelled), on an end date, or after a number of
     * transfers. The value is the LIFETYPE the service takes, and {@link #toString()} gives it.
     */
    public enum RepeatFrequencyLifeType {
        SUBSCRIPTION_LIFETYPE_NO_ENDDATE("NOENDDATE"),
        SUBSCRIPTION_LIFETYPE_ENDDATE("ENDDATE"),
        SUBSCRIPTION_LIFETYPE_TRANSACTIONS("TRANSACTIONS");

        public final String value;

        RepeatFrequencyLifeType(final String value) {
            this.value = value;
        }

        /**
         * @return the life type with this value, or null when none has it
         */
        public static RepeatFrequencyLifeType lifeTypeFromValue(final String value) {
            for (RepeatFrequencyLifeType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Turns a day of month as shown (for example "15th" or "1") into the number the service
     * takes ("15", "1"). Text without a number is returned upper-cased (for example "LAST").
     *
     * @return the day number as text, or null for null
     */
    public static String stringToDayOfMonth(final String dayOfMonth) {
        if (dayOfMonth == null) {
            return null;
        }
        Matcher matcher = LEADING_NUMBER.matcher(dayOfMonth);
        if (matcher.find()) {
            return String.valueOf(Integer.parseInt(matcher.group()));
        }
        return dayOfMonth.trim().toUpperCase(Locale.US);
    }
}
