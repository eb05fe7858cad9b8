/*
 * Builds a GET for the out-of-band destinations. The URL is the base URL plus
 * oob_destinations_url, filled with the FI id from the app's string resources and the customer id
 * from the info object. The reply is parsed into an OOBDestinationDataContainer.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer;
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * Asks for the out-of-band destinations of the FI customer (request 1047), GET; the reply's
 * FICustomer is kept in the session.
 */
public class OOBDestinationsRequest extends GatewayServiceRequest {

    public OOBDestinationsRequest() {
        super();
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // Only the customer id comes from the info object, which must be an OOBDestinationsInfoObj
        // or the cast throws.
        return mStrBaseUrl + Utils.getFormattedString(R.string.oob_destinations_url,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)), ((OOBDestinationsInfoObj) mBaseInfoObj).getFICustomerId());
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new DataContainerResponseHandler<OOBDestinationDataContainer>(OOBDestinationDataContainer.class) { };
    }
}
