/*
 * Holds one day's opening hours, either read from a weekDay element or built by callers through
 * the two-argument constructor, for instance to fill a day the service left out.
 */
package com.banking.bankinglibrary.model.datacontainer.location;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Opening hours of a location on one day of the week.
 */
@Root(name = "weekDay", strict = false)
public class WeekDay {

    @Element(name = "dayName", required = false)
    private String mDayName;

    @Element(name = "timing", required = false)
    private String mTiming;

    public WeekDay() {
    }

    /**
     * Takes both values as given; null is allowed for either.
     */
    public WeekDay(String dayName, String timing) {
        mDayName = dayName;
        mTiming = timing;
    }

    public String getDayName() {
        return mDayName;
    }

    public String getTiming() {
        return mTiming;
    }
}
