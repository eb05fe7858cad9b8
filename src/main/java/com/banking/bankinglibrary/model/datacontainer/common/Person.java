package com.banking.bankinglibrary.model.datacontainer.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The person record of an FI customer: name and e-mail address.
 */
@Root(name = "person", strict = false)
public class Person {

    @Element(name = "personName", required = false)
    private PersonName mPersonName;

    @Element(name = "emailAddress", required = false)
    private String mEmailAddress;

    public PersonName getPersonName() {
        return mPersonName;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }
}
