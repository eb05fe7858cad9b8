package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the deposit slip image request: front and back images (encoded as the service sends
 * them).
 */
@Root(name = "DepositSlipImage", strict = false)
public class DepositSlipImageDataContainer extends BaseDataContainer {

    @Element(name = "frontImage", required = false)
    private String mDepositSlipFrontImage;

    @Element(name = "backImage", required = false)
    private String mDepositSlipBackImage;

    public String getDepositSlipFrontImage() {
        return mDepositSlipFrontImage;
    }

    public String getDepositSlipBackImage() {
        return mDepositSlipBackImage;
    }
}
