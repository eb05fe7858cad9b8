/*
 * Describes one location read by the Simple XML framework from a location element. Elements it
 * does not map are ignored, and each absent element leaves its field null or its list empty.
 * Callers read it through plain getters.
 */
package com.banking.bankinglibrary.model.datacontainer.location;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * A branch or ATM of the FI: name, type, address, coordinates (as text), phone number, the
 * services offered and the opening hours per day.
 */
@Root(name = "location", strict = false)
public class Location {

    @Element(name = "locationName", required = false)
    private String mLocationName;

    @Element(name = "locationType", required = false)
    private String mLocationType;

    @Element(name = "addressLine", required = false)
    private String mAddressLine;

    @Element(name = "cityName", required = false)
    private String mCityName;

    @Element(name = "stateCode", required = false)
    private String mStateCode;

    @Element(name = "postalCode", required = false)
    private String mPostalCode;

    /**
     * Coordinates stay the text received; nothing here checks or parses them.
     */
    @Element(name = "latitude", required = false)
    private String mLatitude;

    @Element(name = "longitude", required = false)
    private String mLongitude;

    @Element(name = "phoneNumber", required = false)
    private String mPhoneNumber;

    /**
     * Service names are read from service entries nested inside a services element; the field
     * starts empty, so a location without services gives an empty list, not null.
     */
    @ElementList(entry = "service", inline = true, required = false)
    @Path("services")
    private List<String> mServices = new ArrayList<>();

    /**
     * Each weekDay entry inside the weekTimings element becomes one WeekDay, in the order the XML
     * lists them.
     */
    @ElementList(entry = "weekDay", inline = true, required = false)
    @Path("weekTimings")
    private List<WeekDay> mWeekTimings = new ArrayList<>();

    public Location() {
    }

    public String getLocationName() {
        return mLocationName;
    }

    public String getLocationType() {
        return mLocationType;
    }

    public String getAddressLine() {
        return mAddressLine;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getStateCode() {
        return mStateCode;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes show in this location.
     */
    public List<String> getServices() {
        return mServices;
    }

    /**
     * @return the opening hours, one entry per day listed; callers may add missing days
     */
    public List<WeekDay> getWeekTimings() {
        // The same live list as the field, so days a caller adds stay with this location.
        return mWeekTimings;
    }
}
