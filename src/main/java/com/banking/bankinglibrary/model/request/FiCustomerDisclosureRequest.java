package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.AcknowledgementResponseHandler;
import handlers.ResponseHandler;

/**
 * The customer's answer to the secondary disclosure (ACCEPT or REJECT), PUT for the FI customer;
 * the reply has no body.
 */
public class FiCustomerDisclosureRequest extends GatewayServiceRequest {

    public FiCustomerDisclosureRequest() {
        super();
        setMethodType(4);
    }

    @Override
    public String getURL() {
        FiCustomerDisclosureInfoObj infoObj = (FiCustomerDisclosureInfoObj) mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.fi_customer_disclosure_url,
                Utils.normalizeDiPrefix(infoObj.getFIID()), infoObj.getFICustomerId(), infoObj.getDisclosure());
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new AcknowledgementResponseHandler();
    }
}
