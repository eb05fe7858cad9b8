/*
 * Sends an alternate credentials record for an institution customer. The path is formatted from
 * the info object's FIID and customer id, and the same info object is serialized as the body. The
 * response goes to the alternate credentials handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.AlternateCredentialsResponseHandler;
import handlers.ResponseHandler;

/**
 *
 * Alternate Credentials
 *
 */
public class AlternateCredentialsRequest extends GatewayServiceRequest {

    public AlternateCredentialsRequest() {

        super();
        setMethodType(1);
    }

    @Override
    public String getURL() {

        AlternateCredentialsInfoObj infoObj = (AlternateCredentialsInfoObj) mBaseInfoObj;

        String url = Utils.getFormattedString(R.string.alternate_credentials_url,
                infoObj.getFIID(),
                infoObj.getFICustomerId()
                );

        return mStrBaseUrl + url;
    }

    @Override
    public String getRequestBody() throws Exception
    {
        AlternateCredentialsInfoObj infoObj = (AlternateCredentialsInfoObj) mBaseInfoObj;

         // The info object is serialized once for the debug log and again for the return value, so
         // both reflect its state at call time.
         Utils.logDebug("AlternateCredentialsRequest", serialize(infoObj));

        return serialize(infoObj);

    }

    @Override
    public ResponseHandler getResponseHandler(String response) {

        return new AlternateCredentialsResponseHandler();
    }

}
