package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import handlers.ResponseHandler;

/**
 * Ends the signed-in session on the server (the session headers name it); the reply has no body.
 */
public class LogoutRequest extends GatewayServiceRequest {

    public LogoutRequest() {
        super();
        setMethodType(3);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.logout_url,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return null;
    }
}
