package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.ResponseHandler;

/**
 * Asks for the client credential of the signed-in session (ClientCredentialInfoObj, e.g. after
 * enrolment): the user name and password when the screen keeps them, as an XML body; the reply's
 * body is not read.
 */
public class ClientCredentialRequest extends GatewayServiceRequest {

    public ClientCredentialRequest() {
        super();
        setMethodType(1);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.client_credential_url,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public String getRequestBody() {
        ClientCredentialInfoObj infoObj = (ClientCredentialInfoObj) mBaseInfoObj;
        return "<ClientCredential>" + element("userName", infoObj.getUserName())
                + element("password", infoObj.getPassword()) + "</ClientCredential>";
    }

    private static String element(String name, String value) {
        return value == null ? "" : "<" + name + ">" + xmlText(value) + "</" + name + ">";
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return null;
    }
}
