package com.banking.bankinglibrary.model.datacontainer.billpay;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A bill pay disclosure the user must accept before using bill pay: its id, type, version
 * timestamp and the page holding its legal text.
 */
@Root(name = "disclosure", strict = false)
public class Disclosure {

    @Element(name = "id", required = false)
    private String mDisclosureId;

    @Element(name = "type", required = false)
    private String mDisclosureType;

    @Element(name = "timestamp", required = false)
    private String mTimestamp;

    @Element(name = "legalDisclosureUrl", required = false)
    private String mLegalDisclosureUrl;

    public String getDisclosureId() {
        return mDisclosureId;
    }

    public String getDisclosureType() {
        return mDisclosureType;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public String getLegalDisclosureUrl() {
        return mLegalDisclosureUrl;
    }
}
