package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * P2P details of the financial institution, such as the phone number users call for help.
 */
@Root(name = "FI", strict = false)
public class P2PFIDataContainer extends BaseDataContainer {

    @Element(name = "phoneNumber", required = false)
    private String mPhoneNumber;

    public String getPhoneNumber() {
        return mPhoneNumber;
    }
}
