package com.banking.bankinglibrary.model.request;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.MessagesResponseHandler;
import handlers.ResponseHandler;

/**
 * Gets the FI messages of a customer that are placed at one location of the app (the logout
 * cross-sell asks for MOBILE_LOGOUT). Without a location the server sends the messages of every
 * location.
 */
public class MessagesRequest extends GatewayServiceRequest {

    public MessagesRequest() {
        super();
        setMethodType(2);
        setLoadingStatusMessageId(R.string.Loading_Logout_Message);
    }

    @Override
    public String getURL() {
        MessagesInfoObj infoObj = (MessagesInfoObj) mBaseInfoObj;
        String url = Utils.getFormattedString(R.string.messages_url,
                infoObj.getFIID(),
                infoObj.getFICustomerId());

        Uri.Builder uriBuilder = Uri.parse(mStrBaseUrl + url).buildUpon();
        if (infoObj.getMessageLocation() != null) {
            uriBuilder.appendQueryParameter("location", infoObj.getMessageLocation().toString());
        }
        return uriBuilder.toString();
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new MessagesResponseHandler();
    }
}
