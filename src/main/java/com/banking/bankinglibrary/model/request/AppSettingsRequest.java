/*
 * Requests the app's customizable settings for the configured institution and the current product
 * user GUID held by the session. With TIN enabled, BMA headers are added to the parent's headers;
 * otherwise the parent's headers are returned unchanged.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import handlers.AppSettingsResponseHandler;
import handlers.ResponseHandler;

import app.session2.AppSession;

/**
 *
 * Request to get customizable application parameters.
 *
 */
public class AppSettingsRequest extends GatewayServiceRequest {

    public AppSettingsRequest() {
        super();
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // Uses the fiid resource as is, without the normalization the token requests apply. The
        // session's product user GUID must be set before the URL is built.
        return  mStrBaseUrl + Utils.getFormattedString(R.string.regdd_text_url,
                Utils.getStringResource(R.string.fiid),
                AppSession.getInstance().getProductUserGuid());


    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        // The parent's headers are fetched once in either branch. This uses the one-argument
        // addBMAHeaders, with no retail-TIN flag.
        if (AppSession.getInstance().isTinEnabled()) {
            Map<String, String> headers = super.getRequestHeaders();
            super.addBMAHeaders(headers);
            return headers;
        }
        return super.getRequestHeaders();
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new AppSettingsResponseHandler();
    }
}
