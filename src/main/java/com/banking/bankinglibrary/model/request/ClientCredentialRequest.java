package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.core.Persister;

import app.session2.AppSession;
import handlers.ResponseHandler;

/**
 * Asks for the client credential of the signed-in session (ClientCredentialInfoObj, e.g. after
 * enrolment): the user name and password when the screen keeps them, or, for a sign-in that waits
 * for its second factor, the one-time passcode the user typed (none when an out-of-band approval
 * is polled), as an XML body. The reply's MFA status is kept: ACCEPTED as a ClientCredentialSuccessDC,
 * another one as the session's response to the request type.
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
                + element("password", infoObj.getPassword()) + element("totpTokenId", infoObj.getTotpTokenId())
                + element("oneTimePasscode", infoObj.getOneTimePasscode()) + "</ClientCredential>";
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return text -> {
            ClientCredentialDataContainer answer = new Persister().read(ClientCredentialDataContainer.class, text, false);
            if (MFADataContainer.MFA_STATUS_ACCEPTED.equalsIgnoreCase(answer.getMFAStatus())) {
                AppSession.getInstance().putDataContainer(new ClientCredentialSuccessDC());
            } else {
                AppSession.getInstance().setResponse(mBaseInfoObj.getRequestType(), answer);
            }
        };
    }
}
