package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.ZelleTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * Asks for the token that opens the partner's Zelle pages for one action (request 1113), GET for
 * the FI customer; the reply's token is kept in the session.
 */
public class ZelleTokenRequest extends GatewayServiceRequest {

    public ZelleTokenRequest() {
        super();
        setMethodType(2);
    }

    @Override
    public String getURL() {
        ZelleTokenInfoObj infoObj = (ZelleTokenInfoObj) mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.zelle_token_url,
                Utils.normalizeDiPrefix(infoObj.getFIID()), infoObj.getFICustomerId(), infoObj.getActionId());
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new DataContainerResponseHandler<ZelleTokenDataContainer>(ZelleTokenDataContainer.class) { };
    }
}
