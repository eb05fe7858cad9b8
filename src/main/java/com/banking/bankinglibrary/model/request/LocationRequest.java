/*
 * GETs (type 2) the branches and ATMs for the configured FI id. The id goes through
 * normalizeDiPrefix before it fills the location URL template, and LocationResponseHandler reads
 * the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import handlers.LocationResponseHandler;
import handlers.ResponseHandler;

/**
 * Gets the FI's branches and ATMs.
 */
public class LocationRequest extends GatewayServiceRequest {

    public LocationRequest() {
        super();
        setMethodType(2);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.location_url,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new LocationResponseHandler();
    }
}
