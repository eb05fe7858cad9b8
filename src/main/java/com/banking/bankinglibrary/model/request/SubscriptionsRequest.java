/*
 * Reads or writes the user's subscription links through one info object. A null update list means
 * a GET with no body; a list means a PUT with that list as JSON. The reply handler rebuilds the
 * links from the answer and stores them back on the same info object, where the caller reads them.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.MatureThreshold;
import com.banking.bankinglibrary.model.datacontainer.subscription.PayDueThreshold;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.request.beans.SubscriptionsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.session2.AppSession;
import handlers.ResponseHandler;

/**
 * Gets the signed-in user's push subscription links (GET subscriptions_url) or sends changed ones
 * (PUT). Both carry JSON: "subscriptions", each with its id, account id, event type, threshold and
 * whether push is on; the server answers the links it holds.
 */
public class SubscriptionsRequest extends GatewayServiceRequest {

    public SubscriptionsRequest() {
        setContentType("application/json");
    }

    @Override
    public String getURL() {
        // The method type is chosen here, not in the constructor, so getURL must run before the
        // method type is read, or the request does not go out as GET or PUT.
        setMethodType(((SubscriptionsInfoObj) mBaseInfoObj).getUpdates() == null ? 2 : 4);
        return mStrBaseUrl + Utils.getFormattedString(R.string.subscriptions_url,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)),
                AppSession.getInstance().getProductUserGuid());
    }

    @Override
    public String getRequestBody() throws JSONException {
        List<SubscriptionLink> updates = ((SubscriptionsInfoObj) mBaseInfoObj).getUpdates();
        if (updates == null) {
            return null;
        }
        JSONArray links = new JSONArray();
        for (SubscriptionLink link : updates) {
            // Each link needs an event type and a subscription condition, because name() and
            // getEditorValue() are called on them without a null check; the event type is sent as
            // the enum constant's name.
            links.put(new JSONObject().put("id", link.getSubscriptionId()).put("accountId", link.getAccountIdentifier())
                    .put("eventType", link.getEventType().name()).put("push", link.isPushOn())
                    .put("threshold", link.getSubscriptionCondition().getEditorValue()));
        }
        return new JSONObject().put("subscriptions", links).toString();
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return text -> {
            JSONArray subscriptions = new JSONObject(text).getJSONArray("subscriptions");
            List<SubscriptionLink> links = new ArrayList<>();
            for (int i = 0; i < subscriptions.length(); i++) {
                JSONObject subscription = subscriptions.getJSONObject(i);
                EventTypeEnum type = EventTypeEnum.fromString(subscription.getString("eventType"));
                // Only MATURE gets a MatureThreshold; every other event type gets a
                // PayDueThreshold. A missing threshold reaches the constructor as an empty string,
                // since optString returns "" for an absent key. A missing id, accountId, eventType
                // or push throws a JSONException, as does a reply without a subscriptions array.
                String threshold = subscription.optString("threshold");
                links.add(new SubscriptionLink(subscription.getString("id"), subscription.getString("accountId"), type,
                        type == EventTypeEnum.MATURE ? new MatureThreshold(threshold) : new PayDueThreshold(threshold),
                        subscription.getBoolean("push")));
            }
            ((SubscriptionsInfoObj) mBaseInfoObj).setLinks(links);
        };
    }
}
