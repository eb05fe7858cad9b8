package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the remote deposit registration: the registration itself, the accounts deposits may
 * go to and how check images must be captured (format, width, compression).
 */
@Root(name = "Registration", strict = false)
public class RDCRegistrationDataContainer extends RDCAcceptRegistrationDataContainer {

    @Element(name = "Accounts", required = false)
    private AccountDetailsDataContainer mAccountDetailsDataContainer;

    /** The JPEG quality of check pictures, as a fraction such as "0.85". */
    @Element(name = "compressionQuality", required = false)
    private String mCompressionQuality;

    @Element(name = "imageMaxPixelWidth", required = false)
    private String mImageMaxPixelWidth;

    @Element(name = "imageFormat", required = false)
    private String mImageFormat;

    public AccountDetailsDataContainer getAccountDetailsDataContainer() {
        return mAccountDetailsDataContainer;
    }

    public String getCompressionQuality() {
        return mCompressionQuality;
    }

    /**
     * @return the widest a check image may be, in pixels, as text
     */
    public String getImageMaxPixelWidth() {
        return mImageMaxPixelWidth;
    }

    public String getImageFormat() {
        return mImageFormat;
    }
}
