package com.banking.bankinglibrary.model.datacontainer.billpay;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Body of the bill pay request that accepts a disclosure: the id, type and timestamp of the
 * disclosure that was shown.
 */
@Root(name = "AcceptDisclosure", strict = false)
public class AcceptDisclosureData {

    @Element(name = "id", required = false)
    private String mDisclosureId;

    @Element(name = "type", required = false)
    private String mDisclosureType;

    @Element(name = "timestamp", required = false)
    private String mTimestamp;

    public AcceptDisclosureData() {
    }

    public void setDisclosureId(String disclosureId) {
        mDisclosureId = disclosureId;
    }

    public void setDisclosureType(String disclosureType) {
        mDisclosureType = disclosureType;
    }

    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }
}
