package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * The back of a check, sent to complete the deposit. Same body as the front (Simple XML takes the
 * root from the class itself, so it is repeated here); the upload and evaluation flags go out as
 * headers.
 */
@Root(name = "img:ImageProcess", strict = false)
@NamespaceList({
        @Namespace(prefix = "dc", reference = "http://schema.intuit.com/fs/common/v3"),
        @Namespace(prefix = "img", reference = "http://schema.intuit.com/domain/banking/image/v3")
})
public class RDCDepositCheckInfoObj extends RDCCheckInfoObj {

    private boolean mDoUpload;
    private boolean mDoEvaluation;

    public RDCDepositCheckInfoObj() {
        setRequestType(1017);
    }

    public boolean isDoUpload() {
        return mDoUpload;
    }

    public void setDoUpload(boolean doUpload) {
        mDoUpload = doUpload;
    }

    public boolean isDoEvaluation() {
        return mDoEvaluation;
    }

    public void setDoEvaluation(boolean doEvaluation) {
        mDoEvaluation = doEvaluation;
    }
}
