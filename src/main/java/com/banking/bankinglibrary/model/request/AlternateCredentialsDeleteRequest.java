/*
 * Deletes one alternate credential of an institution customer. The URL carries the normalized
 * FIID, the customer id and the credential id, and the response goes to a dedicated delete
 * handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsDeleteInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.AlternateCredentialsDeleteResponseHandler;
import handlers.ResponseHandler;

/**
 *
 * Alternate Credentials Delete
 *
 */
public class AlternateCredentialsDeleteRequest extends GatewayServiceRequest {

    public AlternateCredentialsDeleteRequest() {

        super();
        setMethodType(3);
    }

    @Override
    public String getURL() {

        AlternateCredentialsDeleteInfoObj infoObj = (AlternateCredentialsDeleteInfoObj) mBaseInfoObj;

        // A null credential id becomes an empty string, so the id slot in the formatted path is
        // left empty instead of receiving a null.
        String altCredentialsDeviceId =
                (infoObj.getmAlternateCredentialId() != null) ? infoObj.getmAlternateCredentialId() : "";

        // The FIID here comes from the info object and is normalized before formatting, together
        // with the customer id and the credential id.
        String url = Utils.getFormattedString(R.string.alternate_credentials_delete_url,
                Utils.normalizeDiPrefix(infoObj.getFIID()),
                infoObj.getFICustomerId(),
                altCredentialsDeviceId);

        return mStrBaseUrl + url;
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {

        return new AlternateCredentialsDeleteResponseHandler();
    }


}
