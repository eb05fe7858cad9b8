/*
 * GETs (type 2) the front and back images of one deposit slip or check and reads the reply into a
 * DepositSlipImageDataContainer. getURL fills the path template with the FI id, the user id and
 * the account id. It then appends the image identifier, the transaction date and the account id
 * type as query parameters.
 */
package com.banking.bankinglibrary.model.request;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.DepositSlipImageDataContainer;
import com.banking.bankinglibrary.model.request.beans.DepositSlipImageInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * Gets the front and back images of one deposit slip or check of an account's history; the
 * answer is kept in the session as a DepositSlipImageDataContainer.
 */
public class DepositSlipImageRequest extends GatewayServiceRequest {

    public DepositSlipImageRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        DepositSlipImageInfoObj infoObj = (DepositSlipImageInfoObj) mBaseInfoObj;
        String relativePath = Utils.getFormattedString(R.string.deposit_slip_image_url,
                Utils.getStringResource(R.string.fiid), infoObj.getUserId(), infoObj.getAccountId());
        // Parsing and rebuilding through Uri.Builder percent-encodes each query value and joins
        // the parameters with ? and &.
        return Uri.parse(mStrBaseUrl + relativePath).buildUpon()
                .appendQueryParameter("depositImageIdentifier", infoObj.getDepositImageIdentifier())
                .appendQueryParameter("transactionDate", infoObj.getTransactionDate())
                .appendQueryParameter("accountIdType", infoObj.getAccountIdType())
                .toString();
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new DataContainerResponseHandler<DepositSlipImageDataContainer>(DepositSlipImageDataContainer.class) {
        };
    }
}
