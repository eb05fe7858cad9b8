/*
 * Requests an auth token for the configured institution by posting the serialized info object to
 * the v5 auth-token path. It shares the URL, response handler and header steps with
 * AuthTokenAlternateRequest, except for the fingerprint consumer-key header and the debug logging.
 */
package com.banking.bankinglibrary.model.request;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.QuickLinkUtils;
import com.banking.bankinglibrary.utils.NamedValue;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import handlers.AuthTokenResponseHandler;
import handlers.ResponseHandler;

public class AuthTokenRequest extends MFABaseRequest {

    public AuthTokenRequest() {
        super();
        setMethodType(1);
    }

    @Override
    public String getURL() {

        // The fiid resource is normalized before it is formatted into the path.
        return mStrBaseUrl + Utils.getFormattedString(R.string.retrieve_auth_token_v5,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid))
        );
    }

    @Override
    public String getRequestBody() throws Exception {
        AuthTokenInfoObj infoObj = (AuthTokenInfoObj) mBaseInfoObj;

        return serialize(infoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {

        Map<String, String> headers = super.getRequestHeaders();

        // The parent's state-handle header is dropped, so it is not sent with the token request.
        headers.remove(Utils.getStringResource(R.string.intuit_ifs_statehandle));

        // The landing page is added only when a recent unauthorised quick link exists; its name is
        // paired with a fixed app id.
        if(QuickLinkUtils.hasRecentUnauthorisedLink()) {
            NamedValue link = QuickLinkUtils.loadLastUnauthorisedLink();
            headers.put(Utils.getStringResource(R.string.gl_landing_page), link.getName());
            headers.put(Utils.getStringResource(R.string.gl_appid), "CMA");
        }

        CallSignHelper callSign =CallSignHelper.INSTANCE;
        // The journey id header is added only when call-sign is enabled and the id is non-empty.
        if(callSign.isEnabled() && !TextUtils.isEmpty(callSign.getJourneyId())){

            headers.put(Utils.getStringResource(R.string.ad_journey_id), callSign.getJourneyId());
        }


        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        // The handler does not depend on the response text.
        return new AuthTokenResponseHandler();
    }


}
