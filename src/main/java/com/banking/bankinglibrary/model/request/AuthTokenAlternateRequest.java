/*
 * Requests an auth token through the alternate login flow by posting the serialized info object to
 * the v5 auth-token path for the normalized institution id. Headers start from the parent's and
 * drop the state-handle header. They add the stored profile key when the preferred login is
 * fingerprint, and they also carry optional quick-link landing and journey headers. The response
 * is parsed by the same handler that AuthTokenRequest uses.
 */
package com.banking.bankinglibrary.model.request;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.QuickLinkUtils;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.NamedValue;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.credentials.CredentialKeysKt;

import java.net.UnknownHostException;
import java.util.Map;

import handlers.AuthTokenResponseHandler;
import handlers.ResponseHandler;

import vault.SecureStore;
import vault.Vault;
import vault.VaultProvider;

public class AuthTokenAlternateRequest extends MFABaseRequest {

    public AuthTokenAlternateRequest() {
        super();
        setMethodType(1);
    }

    @Override
    public String getURL() {

        // This url is built only for the debug log; the returned value is formatted again from the
        // same inputs.
        String url = mStrBaseUrl + Utils.getFormattedString(R.string.retrieve_auth_token_v5,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));

        Utils.logDebug("AuthTokenRequest", url);

        return mStrBaseUrl + Utils.getFormattedString(R.string.retrieve_auth_token_v5,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid))
        );
    }

    @Override
    public String getRequestBody() throws Exception {
        AuthTokenAlternateInfoObj infoObj = (AuthTokenAlternateInfoObj) mBaseInfoObj;

        // The body is serialized once for the log and once for the return value, both from the
        // same info object.
        Utils.logDebug("AuthTokenRequest", serialize(infoObj));

        return serialize(infoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {

        Map<String, String> headers = super.getRequestHeaders();

        // The state handle is removed from the parent's headers, so it is not sent with this token
        // request.
        headers.remove(Utils.getStringResource(R.string.intuit_ifs_statehandle));

        // The consumer-key header is added only when the stored preferred login equals
        // fingerprint_login.
        if(SharedPrefs.getString(CredentialKeysKt.getPreferredLoginKey()).equals("fingerprint_login")) {

            //Update headers for fingerprints..
            Vault secureVault = VaultProvider.getVault(SecureStore.class);

            // The profile key is read from the vault provided for SecureStore and sent under the
            // literal header name di_consumerkey.
            String diConsumerKey = secureVault.get(CredentialKeysKt.getProfileKey());

            headers.put("di_consumerkey", diConsumerKey);
        }

        // The landing page is added only when a recent unauthorised quick link exists, paired with
        // a fixed app id.
        if(QuickLinkUtils.hasRecentUnauthorisedLink()) {
            NamedValue link = QuickLinkUtils.loadLastUnauthorisedLink();
            headers.put(Utils.getStringResource(R.string.gl_landing_page), link.getName());
            headers.put(Utils.getStringResource(R.string.gl_appid), "CMA");
        }

        CallSignHelper callSign =CallSignHelper.INSTANCE;
        // The journey id is added only when call-sign is enabled and the id is non-empty.
        if(callSign.isEnabled() && !TextUtils.isEmpty(callSign.getJourneyId())){

            headers.put(Utils.getStringResource(R.string.ad_journey_id), callSign.getJourneyId());
        }


        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new AuthTokenResponseHandler();
    }

}
