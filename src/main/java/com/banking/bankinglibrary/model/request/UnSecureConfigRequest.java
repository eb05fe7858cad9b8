package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import confighandlers.SecureConfigResponseHandler;
import handlers.ResponseHandler;

/**
 * Fetches the pre-login (unsecured) FI configuration: a JSON GET for the institution, kept in the
 * session as the FI configuration the way the post-login one is.
 */
public class UnSecureConfigRequest extends GatewayServiceRequest {

    public UnSecureConfigRequest() {
        setMethodType(2);
        setContentType("application/json");
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.unsecure_config_url,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public ResponseHandler getResponseHandler(String responseData) {
        return new SecureConfigResponseHandler();
    }
}
