/*
 * Records quick-link outcomes in two ways: as analytics events through AnalyticsTracker, and as
 * log requests built by QuickLinkUtils and sent with Utils.startNetworkRequest, whose listener the
 * caller supplies. The track methods start from the link's query parameters, add a destination
 * string, then merge in the link name and a navigated flag. The send methods set a landing page
 * and mark the link expired when the destination is not available.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.banking.bankinglibrary.analytics.IfsAppParameter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;

import tracking.AnalyticsTracker;

import java.util.Hashtable;

public class QuickLinkTracker {

    public QuickLinkTracker(Context context) {
        AnalyticsTracker.initialize(context);
    }

    public Hashtable<String, Object> buildTrackingParams(Uri qlLink, Boolean navigated) {
        Hashtable<String, Object> trackingData = new Hashtable<>();
        // Setting the campaign is a side effect on the tracker, not a value in the returned table.
        String campaignId = QuickLinkUtils.getCampaignIdentifier(qlLink);
        if (!TextUtils.isEmpty(campaignId)) {
            AnalyticsTracker.setCampaign(campaignId);
        }
        String linkName = QuickLinkUtils.getLinkNameFromUri(qlLink);
        // Hashtable rejects null values, so the link name is added only when non-empty.
        if (!TextUtils.isEmpty(linkName)) {
            trackingData.put(IfsAppParameter.QUICK_LINK_NAME.getValue(), linkName);
        }
        // Stored as the string "true" or "false".
        trackingData.put(IfsAppParameter.NAVIGATED.getValue(), String.valueOf(navigated));
        return trackingData;
    }

    public final Hashtable<String, Object> extractQueryParams(Uri qlLink) {
        Hashtable<String, Object> params = new Hashtable<>();
        // Each query parameter name maps to its first value.
        for (String param : qlLink.getQueryParameterNames()) {
            params.put(param, qlLink.getQueryParameter(param));
        }
        return params;
    }

    public void sendLandingPageLog(String key, Uri qlLink, Item item, NetworkEventListener listener) {
        GlobalLogInfoObj logInfo = QuickLinkUtils.buildGlobalLogInfo(qlLink);
        // A null item marks the destination unavailable and the link expired in the log.
        if (item != null) {
            logInfo.setLandingPage(key);
        } else {
            logInfo.setLandingPage(IfsAppParameter.DESTINATION_BASE_NOT_AVAILABLE.format(key));
            QuickLinkUtils.markLinkExpired(logInfo);
        }
        Utils.startNetworkRequest(logInfo, listener);
    }

    public void sendUnmatchedLinkLog(Uri qlLink, NetworkEventListener listener) {
        GlobalLogInfoObj logInfo = QuickLinkUtils.buildGlobalLogInfo(qlLink);
        // The lowercased last path segment names the missing destination.
        logInfo.setLandingPage(IfsAppParameter.DESTINATION_BASE_NOT_AVAILABLE.format(QuickLinkUtils.getLastPathSegmentLowercase(qlLink.getPathSegments())));
        QuickLinkUtils.markLinkExpired(logInfo);
        Utils.startNetworkRequest(logInfo, listener);
    }

    public void sendSsoLinkLog(String key, Uri qlLink, NetworkEventListener listener) {
        GlobalLogInfoObj logInfo = QuickLinkUtils.buildGlobalLogInfo(qlLink);
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        Item item = navigationManager.findNavigationItem(key);
        // The log reports the SSO key with the item's label, or marks the link expired when
        // NavigationManager has no such item.
        if (item != null) {
            String title = item.fetchLabel();
            logInfo.setLandingPage(IfsAppParameter.DESTINATION_SSO_VALUE.format(key, title));
        } else {
            logInfo.setLandingPage(IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE.format(key));
            QuickLinkUtils.markLinkExpired(logInfo);
        }
        Utils.startNetworkRequest(logInfo, listener);
    }

    public void sendQuickLinkEvent(Hashtable<String, Object> trackingData) {
        AnalyticsTracker.trackEventWithData(IfsAppState.TRACK_QUICK_LINK, trackingData);
        // Flushes after every event, so pending analytics are pushed immediately.
        AnalyticsTracker.flush();
    }

    public void trackNavigation(String key, Uri qlLink, Item item) {
        Hashtable<String, Object> trackingData = extractQueryParams(qlLink);
        boolean accessible = true;
        if (item != null) {
            trackingData.put(IfsAppParameter.DESTINATION.getValue(), key);
        } else {
            accessible = false;
            trackingData.put(IfsAppParameter.DESTINATION.getValue(), IfsAppParameter.DESTINATION_BASE_NOT_AVAILABLE.format(key));
        }
        // Merged last, so a query parameter sharing a name with the link-name or navigated entry
        // is overwritten; the destination entry, put earlier, also overwrites a same-named query
        // parameter.
        trackingData.putAll(buildTrackingParams(qlLink, accessible));
        sendQuickLinkEvent(trackingData);
    }

    public void trackUnavailableNavigation(Uri qlLink) {
        String key = QuickLinkUtils.getLastPathSegmentLowercase(qlLink.getPathSegments());
        Hashtable<String, Object> trackingData = extractQueryParams(qlLink);
        // Always reported as not navigated, with the lowercased last path segment as the
        // unavailable destination.
        trackingData.put(IfsAppParameter.DESTINATION.getValue(), IfsAppParameter.DESTINATION_BASE_NOT_AVAILABLE.format(key));
        trackingData.putAll(buildTrackingParams(qlLink, false));
        sendQuickLinkEvent(trackingData);
    }

    public void trackSsoNavigation(String key, Uri qlLink) {
        Hashtable<String, Object> trackingData = extractQueryParams(qlLink);
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        Item item = navigationManager.findNavigationItem(key);
        boolean accessible = true;
        // Uses the same lookup as sendSsoLinkLog, so the event and the log agree on whether the
        // SSO item exists.
        if (item != null) {
            String title = item.fetchLabel();
            trackingData.put(IfsAppParameter.DESTINATION.getValue(), IfsAppParameter.DESTINATION_SSO_VALUE.format(key, title));
        } else {
            accessible = false;
            trackingData.put(IfsAppParameter.DESTINATION.getValue(), IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE.format(key));
        }
        trackingData.putAll(buildTrackingParams(qlLink, accessible));
        sendQuickLinkEvent(trackingData);
    }
}
