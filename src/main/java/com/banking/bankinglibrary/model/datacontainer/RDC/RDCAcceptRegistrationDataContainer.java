package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the remote deposit registration acceptance: the registration status, the XHTML text
 * the service wants shown (such as terms or an error) and the largest amount one deposit may have.
 */
@Root(name = "Registration", strict = false)
public class RDCAcceptRegistrationDataContainer extends BaseDataContainer {

    @Element(name = "registrationStatus", required = false)
    private String mRegistrationStatus;

    @Element(name = "XHTML", required = false, data = true)
    private String mXHTML;

    @Element(name = "maxDepositAmount", required = false)
    private String mMaxDepositAmount;

    public String getRegistrationStatus() {
        return mRegistrationStatus;
    }

    public String getXHTML() {
        return mXHTML;
    }

    public String getMaxDepositAmount() {
        return mMaxDepositAmount;
    }
}
