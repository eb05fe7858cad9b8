package com.banking.bankinglibrary.model.datacontainer.billpay;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Body of the bill pay request that asks for the disclosures, in the user's language.
 */
@Root(name = "DisclosuresQuery", strict = false)
public class DisclosuresQuery {

    @Element(name = "languageCode", required = false)
    private String mLanguageCode;

    @Element(name = "languageLocation", required = false)
    private String mLanguageLocation;

    public DisclosuresQuery() {
    }

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    public void setLanguageLocation(String languageLocation) {
        mLanguageLocation = languageLocation;
    }
}
