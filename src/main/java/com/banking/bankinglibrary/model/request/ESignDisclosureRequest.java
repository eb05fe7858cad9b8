package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ESignDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.AcknowledgementResponseHandler;
import handlers.ResponseHandler;

/**
 * The customer's answer to a disclosure such as the push marketing consent (request 3008), PUT for
 * the FI customer with its type, answer and date as an XML body; the reply has no body.
 */
public class ESignDisclosureRequest extends GatewayServiceRequest {

    public ESignDisclosureRequest() {
        super();
        setMethodType(4);
    }

    @Override
    public String getURL() {
        ESignDisclosureInfoObj infoObj = (ESignDisclosureInfoObj) mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.esign_disclosure_url, infoObj.getFIID(), infoObj.getFICustomerId());
    }

    @Override
    public String getRequestBody() {
        ESignDisclosureInfoObj infoObj = (ESignDisclosureInfoObj) mBaseInfoObj;
        return "<Disclosure><type>" + xmlText(infoObj.getDisclosureType()) + "</type><accepted>" + infoObj.isAccepted()
                + "</accepted><updatedDate>" + xmlText(infoObj.getUpdatedDate()) + "</updatedDate><existingDisclosure>"
                + infoObj.isExistingDisclosure() + "</existingDisclosure></Disclosure>";
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new AcknowledgementResponseHandler();
    }
}
