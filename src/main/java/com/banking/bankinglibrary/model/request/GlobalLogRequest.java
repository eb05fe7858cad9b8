/*
 * POSTs (type 1) one log event as a JSON object to the global log URL for the configured FI id,
 * and does not read any reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.JsonObject;

import handlers.ResponseHandler;

/**
 * Sends one event to the institution's global log service (JSON); the reply has no body.
 */
public class GlobalLogRequest extends GatewayServiceRequest {

    public GlobalLogRequest() {
        super();
        setMethodType(1);
        // Set in the constructor so getRequestHeaders sends JSON as both Accept and Content-Type
        // instead of the XML default.
        setContentType("application/json");
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.global_log_url,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public String getRequestBody() {
        GlobalLogInfoObj event = (GlobalLogInfoObj) mBaseInfoObj;
        // Each field of the event becomes one property of a flat JSON object under a fixed key.
        JsonObject body = new JsonObject();
        body.addProperty("eventId", event.getEventId());
        body.addProperty("featureName", event.getFeatureName());
        body.addProperty("action", event.getAction());
        // The success flag is written as a JSON boolean; the other values are written as strings.
        body.addProperty("success", event.isSuccess());
        body.addProperty("locale", event.getLocale());
        body.addProperty("url", event.getUrl());
        body.addProperty("linkName", event.getLinkName());
        body.addProperty("landingPage", event.getLandingPage());
        body.addProperty("message", event.getMessage());
        return body.toString();
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        // There is no handler, so nothing from the reply is kept in the session.
        return null;
    }
}
