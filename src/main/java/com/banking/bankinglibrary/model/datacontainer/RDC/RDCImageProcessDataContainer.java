package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Answer of a check image or deposit submission: the status of the image check and of the
 * deposit, the confirmation number, whether the back image is needed too, and warnings (codes and
 * messages, in matching order).
 */
@Root(name = "ImageProcess", strict = false)
public class RDCImageProcessDataContainer extends BaseDataContainer {

    @Element(name = "registerStatus", required = false)
    private String mRegisterStatus;

    @Element(name = "depositStatus", required = false)
    private String mDepositStatus;

    @Element(name = "confirmationNumber", required = false)
    private String mConfirmationNumber;

    @Element(name = "showBackImage", required = false)
    private boolean mShowBackImage;

    @ElementList(entry = "warningCode", inline = true, required = false)
    @Path("warnings")
    private List<String> mWarningCodes = new ArrayList<>();

    @ElementList(entry = "warningMessage", inline = true, required = false)
    @Path("warnings")
    private List<String> mWarningMessage = new ArrayList<>();

    public String getRegisterStatus() {
        return mRegisterStatus;
    }

    public String getDepositStatus() {
        return mDepositStatus;
    }

    public String getConfirmationNumber() {
        return mConfirmationNumber;
    }

    public boolean shouldShowBackImage() {
        return mShowBackImage;
    }

    public List<String> getWarningCodes() {
        return mWarningCodes;
    }

    public List<String> getWarningMessage() {
        return mWarningMessage;
    }
}
