/*
 * Builds the request that retrieves an access token for the configured institution and signs it
 * with an authorization header. Which consumer credentials go into that header depends on the
 * session's remember-me flag. With remember-me set, the linking consumer key and secret come from
 * the info object. Otherwise the profile key and secret are read from the secure vault, which must
 * already be open. getRequestHeaders adds the signed header to the parent's headers along with
 * optional landing-page, profile-switch and journey headers, and getResponseHandler picks the
 * handler by the same remember-me flag. mBaseInfoObj must hold an AccessTokenInfoObj before
 * headers are built.
 */
package com.banking.bankinglibrary.model.request;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.model.request.beans.AccessTokenInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.QuickLinkUtils;
import com.banking.bankinglibrary.utils.NamedValue;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import auth.AuthHeaderBuilder;

import java.net.UnknownHostException;
import java.util.Map;

import handlers.AccessTokenResponseHandler;
import handlers.ResponseHandler;

import app.session2.AppSession;

import otp.InitiateOTPViewModel;

import vault.CryptoUtils;
import vault.Vault;
import vault.VaultProvider;

import app.credentials.CredentialKeysKt;

public class AccessTokenRequest extends MFABaseRequest {

    /**
     * The method type set here is also passed into the signature through getMethodType(), so the
     * header and the request carry the same value.
     */
    public AccessTokenRequest() {
        super();
        setMethodType(1);
    }


    @Override
    public String getURL() {

        // The institution id resource is normalized before it is formatted into the path. The
        // header builder receives the same normalized id together with this URL.
        return mStrBaseUrl + Utils.getFormattedString(R.string.retrieve_access_token,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
    }

    /**
     * A fresh nonce is requested on each call, so two calls give different headers. On the
     * non-remember-me path this throws SecureVaultException when the vault is closed.
     */
    public String getAuthorizationHeaderString() throws SecureVaultException, GWSecurityException {

        String authorization_header;
        AccessTokenInfoObj infoObj = (AccessTokenInfoObj) mBaseInfoObj;

        // Remember-me path: the key and secret come from the info object, and the vault is not
        // touched.
        if (AppSession.getInstance().getRememberMe()) {
            authorization_header = AuthHeaderBuilder.buildAuthorizationHeader(
                    infoObj.getUserName(), //Login Username
                    infoObj.getPassword(), //Login Password
                    Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)),
                    infoObj.getLinkingConsumerKey(),
                    infoObj.getLinkingConsumerSecret(),
                    AuthHeaderBuilder.getNonce(),
                    getURL(),
                    getMethodType());

        } else {

            // The vault is looked up by the default crypto key, and a closed vault is rejected
            // with an exception before any profile key or secret is read from it.
            Vault vault = VaultProvider.getVault(CryptoUtils.getDefaultKey());
            if (!vault.isOpen()) throw new SecureVaultException("Secure Vault Not Open",null);


            authorization_header = AuthHeaderBuilder.buildAuthorizationHeader(
                    infoObj.getUserName(), //Login Username
                    infoObj.getPassword(), //Login Password
                    Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)),
                    vault.get(CredentialKeysKt.getProfileKey()), //Profile Key
                    vault.get(CredentialKeysKt.getProfileSecret()), //Profile Secret key
                    AuthHeaderBuilder.getNonce(),
                    getURL(),
                    getMethodType());
        }


        return authorization_header;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {

        // Starting from the parent's headers keeps its common entries, and any put below replaces
        // an entry of the same name.
        Map<String, String> headers = super.getRequestHeaders();
        AccessTokenInfoObj infoObj = (AccessTokenInfoObj) mBaseInfoObj;

        headers.put(Utils.getStringResource(R.string.authorization), getAuthorizationHeaderString());

        // The landing page is added only when a recent unauthorised quick link exists; its name is
        // sent with a fixed app id.
        if (QuickLinkUtils.hasRecentUnauthorisedLink()) {
            NamedValue link = QuickLinkUtils.loadLastUnauthorisedLink();
            headers.put(Utils.getStringResource(R.string.gl_landing_page), link.getName());
            headers.put(Utils.getStringResource(R.string.gl_appid), "CMA");
        }

        // switching profile
        if (infoObj.isProfileSwitching()) {
            // Marks the login as a profile switch and passes along the username that is currently
            // logged in, taken from the info object.
            headers.put(Utils.getStringResource(R.string.login_reason_header), "switched_profile");
            headers.put(Utils.getStringResource(R.string.login_original_username_header), infoObj.getCurrentlyLoggedInUserName());
        }

        CallSignHelper callSign =CallSignHelper.INSTANCE;
        // The journey id is sent only when call-sign is enabled and the id is non-empty.
        // getJourneyId is called again for the value that is put.
        if(callSign.isEnabled() && !TextUtils.isEmpty(callSign.getJourneyId())){

            headers.put(Utils.getStringResource(R.string.ad_journey_id), callSign.getJourneyId());
        }


        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {

        // The same remember-me flag as in the header choice selects the handler: the OTP view
        // model when it is set, the access-token handler otherwise. The response text is not
        // inspected.
        if (AppSession.getInstance().getRememberMe()) {
            return new InitiateOTPViewModel();
        }
        
        return new AccessTokenResponseHandler();
    }


}
