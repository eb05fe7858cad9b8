package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * The front of a check sent for image processing. RDCFrontCheckRequest sends this object itself as
 * the XML body; the account id goes into the URL and the RDC session id into a header, so neither
 * is part of the body. Images are base64 text. Null values are left out.
 */
@Root(name = "img:ImageProcess", strict = false)
@NamespaceList({
        @Namespace(prefix = "dc", reference = "http://schema.intuit.com/fs/common/v3"),
        @Namespace(prefix = "img", reference = "http://schema.intuit.com/domain/banking/image/v3")
})
public class RDCCheckInfoObj extends BaseInfoObj {

    private String mAccountId;

    private String mRDCSessionId;

    @Element(name = "amount", required = false)
    private String mAmount;

    @Element(name = "accountValue", required = false)
    private String mRDCAccountValue;

    @Element(name = "isVertify", required = false)
    private boolean mIsVertify;

    @Element(name = "imageGenerator", required = false)
    private String mImageGenerator;

    @Element(name = "imageGeneratorVersion", required = false)
    private String mImageGeneratorVersion;

    @Element(name = "imageData", required = false)
    private String mImageData;

    @Element(name = "additionalImageData", required = false)
    private String mAdditionalImageData;

    public RDCCheckInfoObj() {
        setRequestType(1016);
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getRDCSessionId() {
        return mRDCSessionId;
    }

    public void setRDCSessionId(String rdcSessionId) {
        mRDCSessionId = rdcSessionId;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    /**
     * The RDC value of the chosen account, as the registration listed it.
     */
    public void setRDCAccountValue(String rdcAccountValue) {
        mRDCAccountValue = rdcAccountValue;
    }

    /**
     * True when the image was captured with the Vertify flow, which also sends an extra image.
     */
    public void setIsVertify(boolean isVertify) {
        mIsVertify = isVertify;
    }

    public void setImageGenerator(String imageGenerator) {
        mImageGenerator = imageGenerator;
    }

    public void setImageGeneratorVersion(String imageGeneratorVersion) {
        mImageGeneratorVersion = imageGeneratorVersion;
    }

    public void setImageData(String imageData) {
        mImageData = imageData;
    }

    public void setAdditionalImageData(String additionalImageData) {
        mAdditionalImageData = additionalImageData;
    }
}
