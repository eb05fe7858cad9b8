/*
 * Holds the first and last name read by Simple XML from a personName element; both are optional,
 * so either getter may return null.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * First and last name of a person record.
 */
@Root(name = "personName", strict = false)
public class PersonName {

    @Element(name = "firstName", required = false)
    private String mFirstName;

    @Element(name = "lastName", required = false)
    private String mLastName;

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }
}
