/*
 * Routes incoming quick links to app screens. handleQuickLink accepts only URIs whose third- and
 * second-to-last path segments are ql followed by pers or all, and gets the page key from
 * QuickLinkUtils. A key found in navigationItemsByKey goes to a static screen, any other key is
 * treated as an SSO destination, and a link without a key is logged as unmatched and shows the
 * expired-link dialog. Each route records an analytics event and sends a log request through
 * QuickLinkTracker, and navigation itself happens only in that request's callback.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import java.util.List;

public class NavigationLinkHandler {

    /**
     * Shared by every handler method for analytics events and log requests; the constructor
     * creates it, which also initializes analytics with the given context.
     */
    public final QuickLinkTracker tracker;

    /**
     * Maps page keys from links to static screens; lookups lowercase the incoming key first.
     */
    public static final androidx.collection.ArrayMap<String, StaticNavigationItem> navigationItemsByKey = new androidx.collection.ArrayMap<String, StaticNavigationItem>() {
        {
            put("accounts", StaticNavigationItem.ACCOUNTS);
            put("transfers", StaticNavigationItem.TRANSFERS);
            put("billpay", StaticNavigationItem.BILLPAY);
            put("rdc", StaticNavigationItem.RDC);
            put("p2p", StaticNavigationItem.P2P);
            put("settings", StaticNavigationItem.MY_PROFILE);
            put("messages", StaticNavigationItem.MESSAGES);
            put("locations", StaticNavigationItem.LOCATIONS);
            put("receipts", StaticNavigationItem.RECEIPTS);
            put("NYDIG", StaticNavigationItem.NYDIG);
            put("jackhenryzelle", StaticNavigationItem.JHAZELLE);
            put("fiservzelle", StaticNavigationItem.FISERVZELLE);
            put("glia_chat", StaticNavigationItem.GLIA_CHAT);
            put("glia_voice", StaticNavigationItem.GLIA_VOICE);
            put("glia_video", StaticNavigationItem.GLIA_VIDEO);
            put("glia_nav", StaticNavigationItem.GLIA_NAV);
            put("ondot", StaticNavigationItem.ONDOT);

        }
    };

    public NavigationLinkHandler(Context context) {
        this.tracker = new QuickLinkTracker(context);

    }

    /**
     * Used as network callbacks: the two navigate methods forward the prepared request to
     * NavigationManager and ignore the response message, and the two ignore methods do nothing.
     */
    public static void navigateOnMessage(NavigationRequest request, Message msg) {
        NavigationManager.INSTANCE.handleNavigationInfo(request);
    }

    public static void ignoreMessage(Message msg) {

    }

    public static void ignoreSignOutMessage(Message msg) {

    }

    public static void navigateFromSso(NavigationRequest request, Message msg) {
        NavigationManager.INSTANCE.handleNavigationInfo(request);
    }

    public boolean hasLinkTarget(Uri link) {
        String page = QuickLinkUtils.getPageIdFromUri(link);
        return !TextUtils.isEmpty(page);
    }

    public final void handleNavigationItem(IFSActivityController activityController, Uri qlLink, String key) {
        // The static entry must also exist among NavigationManager's current items. An unknown
        // key, or a screen missing there, is tracked as unavailable and logged as unmatched with a
        // no-op callback, and nothing opens.
        StaticNavigationItem selectedItem = navigationItemsByKey.get(key.toLowerCase());
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        Item item = (selectedItem != null) ? navigationManager.findNavigationItem(selectedItem.getId()) : null;
        if (item == null) {
            tracker.trackUnavailableNavigation(qlLink);
            tracker.sendUnmatchedLinkLog(qlLink, NavigationLinkHandler::ignoreMessage);
        } else {
            // Navigation uses a fresh Item built from the static entry's id and type.
            Item staticItem = new Item("0", selectedItem.getId(), "", selectedItem.getType());
            tracker.trackNavigation(key, qlLink, staticItem);
            NavigationRequest request = new NavigationRequest.NavigationRequestBuilder(activityController).setItem(staticItem).setShowSpeedBump(navigationManager.hasSpeedBumpText(staticItem)).setFromQuickLink(true).setSessionKey(Utils.getCurrentSessionKey()).build();
            // The navigation request runs from the landing-page log callback, so the screen opens
            // only after that request reports back.
            tracker.sendLandingPageLog(key, qlLink, staticItem, msg -> navigateOnMessage(request, msg));
        }
    }


    public final void handleUnmatchedLink(IFSActivityController activityController, Uri link) {
        tracker.trackUnavailableNavigation(link);
        tracker.sendUnmatchedLinkLog(link, NavigationLinkHandler::ignoreSignOutMessage);
        // Unlike the static-key path, an unmatched link here also shows the expired-link dialog.
        QuickLinkUtils.showExpiredLinkDialog(activityController);
    }

    /**
     * Only when QuickLinkUtils reports a recent unauthorised link is that link consumed and
     * handled as a quick link.
     */
    public void processPendingLink(IFSActivityController activityController) {
        if (isQuickLinkEnabled()) {
            handleQuickLink(activityController, Uri.parse(QuickLinkUtils.consumeLastUnauthorisedLink().getName()));
        }
    }

    public final void handleSsoLink(IFSActivityController activityController, Uri qlLink, String key) {
        tracker.trackSsoNavigation(key, qlLink);
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        // Any key not in the static map is resolved as an SSO item and the request is built from
        // the result, while tracking separately looks the key up with findNavigationItem.
        Item item = navigationManager.resolveItem(key);
        NavigationRequest request = new NavigationRequest.NavigationRequestBuilder(activityController).setItem(item).setShowSpeedBump(navigationManager.hasSpeedBumpText(item)).setFromQuickLink(true).setSessionKey(Utils.getCurrentSessionKey()).build();
        tracker.sendSsoLinkLog(key, qlLink, msg -> navigateFromSso(request, msg));
    }

    public final void dispatchQuickLink(IFSActivityController activityController, Uri link, String page) {
        if (isKnownNavigationKey(page)) {
            handleNavigationItem(activityController, link, page);
        } else {
            handleSsoLink(activityController, link, page);
        }
    }

    public final boolean isPresent(String value) {
        return !TextUtils.isEmpty(value);
    }

    public boolean isQuickLinkEnabled() {
        return QuickLinkUtils.hasRecentUnauthorisedLink();
    }

    public boolean isQuickLinkUri(Uri link) {
        if (link == null) {
            return false;
        }
        List<String> path = link.getPathSegments();
        return isPersonalQuickLinkPath(path) || isAllQuickLinkPath(path);
    }

    public final boolean isKnownNavigationKey(String key) {
        return navigationItemsByKey.containsKey(key.toLowerCase());
    }

    public final boolean isPersonalQuickLinkPath(List<String> path) {
        // Checks the third- and second-to-last segments: /x/ql/pers/accounts has segments [x, ql,
        // pers, accounts], so index 1 is ql and index 2 is pers; the final segment is not checked
        // here.
        return path.size() >= 3
                && "pers".equalsIgnoreCase(path.get(path.size() - 2))
                && "ql".equalsIgnoreCase(path.get(path.size() - 3));
    }

    public final boolean isAllQuickLinkPath(List<String> path) {
        return path.size() >= 3
                && "all".equalsIgnoreCase(path.get(path.size() - 2))
                && "ql".equalsIgnoreCase(path.get(path.size() - 3));
    }

    public void handleQuickLink(IFSActivityController activityController, Uri qlLink) {
        // Null URIs and paths of fewer than three segments fail this check and are ignored
        // silently.
        if (!isQuickLinkUri(qlLink)) {
            return;
        }
        String pageKey = QuickLinkUtils.getPageIdFromUri(qlLink);
        if (isPresent(pageKey)) {
            dispatchQuickLink(activityController, qlLink, pageKey);
        } else {
            handleUnmatchedLink(activityController, qlLink);
        }
    }
}
