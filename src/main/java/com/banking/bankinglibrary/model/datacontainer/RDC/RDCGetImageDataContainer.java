/*
 * The Simple XML reader fills it from a CheckImages element; both images are optional, so either
 * getter returns null when the service leaves that side out.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The check images of one remote deposit, front and back, Base64 encoded.
 */
@Root(name = "CheckImages", strict = false)
public class RDCGetImageDataContainer extends BaseDataContainer {

    @Element(name = "frontImage", required = false)
    private String mFrontImage;

    @Element(name = "backImage", required = false)
    private String mBackImage;

    public String getmFrontImage() {
        return mFrontImage;
    }

    public String getmBackImage() {
        return mBackImage;
    }
}
