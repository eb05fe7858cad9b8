package com.banking.bankinglibrary.model.datacontainer.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A disclosure recorded on the FI customer, such as a marketing consent; the type names it.
 */
@Root(name = "disclosure", strict = false)
public class Disclosure {

    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "type", required = false)
    private String mType;

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "Disclosure{" + "mId='" + mId + '\'' + ", mType='" + mType + '\'' + '}';
    }
}
