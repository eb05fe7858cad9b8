/*
 * Fetches account details for one institution customer, building the path from the FIID and FI
 * customer id in the info object. The optional constructor flag adds a no-cache header. When the
 * session has TIN enabled, BMA headers are added using the info object's retail-TIN selection. The
 * response handler is given the same customer id.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import handlers.AccountDetailsResponseHandler;
import handlers.ResponseHandler;

import app.session2.AppSession;

/**
 *
 * Gets the account details of a financial
 * Customer with FIID
 *
 */
public class AccountDetailsRequest extends GatewayServiceRequest {

    /**
     * Set only by the second constructor. It defaults to false, so the no-argument constructor
     * never sends the no-cache header.
     */
    private boolean mIsClearCacheRequest;

    public AccountDetailsRequest() {
        super();
        setMethodType(2);
    }



    public AccountDetailsRequest(boolean isClearCacheRequest){
        super();
        setMethodType(2);
        this.mIsClearCacheRequest = isClearCacheRequest;
    }

    @Override
    public String getURL() {

        AccountDetailsInfoObj infoObj = (AccountDetailsInfoObj) mBaseInfoObj;
        String url = Utils.getFormattedString(R.string.accounts_detail_url,
                infoObj.getFIID(),
                infoObj.getFICustomerId()
                );

        return mStrBaseUrl + url;
    }


    @Override
    public ResponseHandler getResponseHandler(String response) {
        AccountDetailsResponseHandler accDetailsHandler = new AccountDetailsResponseHandler();
        // The handler is told which customer the response belongs to, using the id that also went
        // into the URL.
        accDetailsHandler.setFICustomerId(((AccountDetailsInfoObj) mBaseInfoObj).getFICustomerId());
        return accDetailsHandler;
    }

    /**
     * Mutates the map it receives and returns that same map.
     */
    private Map<String, String> addExtraHeaders(Map<String, String> headers) {

        AccountDetailsInfoObj infoObj = (AccountDetailsInfoObj) mBaseInfoObj;

        if(mIsClearCacheRequest) {
            headers.put(Utils.getStringResource(R.string.cache_control), Utils.getStringResource(R.string.no_cache));
        }

        // BMA headers are added only when TIN is enabled, and the second argument carries the
        // retail-TIN choice.
        if(AppSession.getInstance().isTinEnabled()){
            addBMAHeaders(headers, infoObj.isRetailTinSelected());
        }

        return headers;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        // The parent's headers come first, and the extras are layered on top of them.
        return addExtraHeaders(super.getRequestHeaders());
    }
}
