/*
 * Routes an incoming deeplink URI to an app screen and records analytics for it. handleDeeplink
 * picks a route by host: sso goes to navigateWithSso, public and app go to navigateByPath, and any
 * other host goes to navigateToHost. Each route turns the link into an Item from
 * NavigationManager.INSTANCE and, if one is found, submits a NavigationRequest marked as coming
 * from a deeplink. On failure a logged-in user sees an expired-link dialog, while a logged-out
 * user's link is saved through MarketingUtils and login starts. openPendingLink later replays the
 * saved link through handleDeeplink while it is still recent.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppParameter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import com.banking.bankinglibrary.utils.QuickLinkUtils;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.session2.AppSession;

import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

public class DeeplinkHandler {

    /**
     * hostMatches compares these host names case-sensitively on every handleDeeplink call. They
     * are public and non-final, so reassigning one changes routing for later links.
     */
    public static String publicHost = "public";
    public static String appHost = "app";
    public static String ssoHost = "sso";

    /**
     * Sends a quick-link analytics state holding every query parameter plus a destination entry:
     * the raw destination when targetItem is non-null, otherwise its 'not available' format. A
     * query parameter named like the destination key is overwritten.
     */
    public final void trackDeeplink(Context context, String destination, Uri deepLinkUri, Item targetItem) {
        Hashtable<String, Object> params = getQueryParams(deepLinkUri);
        if (targetItem != null) {
            params.put(IfsAppParameter.DESTINATION.getValue(), destination);
        } else {
            params.put(IfsAppParameter.DESTINATION.getValue(),
                IfsAppParameter.DESTINATION_BASE_NOT_AVAILABLE.format(destination));
        }

        AnalyticsTracker.init(context);
        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICK_LINK, params);
    }

    /**
     * Tracks before navigation is tried, so an sso link is logged whether or not it resolves. The
     * lookup uses findNavigationItem, and a found item adds its label to the destination.
     */
    public final void trackSsoLink(Context context, String targetPath, Uri deepLinkUri) {
        Hashtable<String, Object> params = getQueryParams(deepLinkUri);
        Item targetItem = NavigationManager.INSTANCE.findNavigationItem(targetPath);
        if (targetItem != null) {
            String label = targetItem.fetchLabel();
            params.put(IfsAppParameter.DESTINATION.getValue(),
                IfsAppParameter.DESTINATION_SSO_VALUE.format(targetPath, label));
        } else {
            params.put(IfsAppParameter.DESTINATION.getValue(),
                IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE.format(targetPath));
        }

        AnalyticsTracker.init(context);
        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICK_LINK, params);
    }

    /**
     * Makes one entry per distinct name. For a repeated name Android's getQueryParameter returns
     * the first value, so '?a=1&a=2' gives a=1. A link without a query gives an empty table.
     */
    public final Hashtable<String, Object> getQueryParams(Uri deepLinkUri) {
        Hashtable<String, Object> params = new Hashtable<>();
        for (String key : deepLinkUri.getQueryParameterNames()) {
            String value = deepLinkUri.getQueryParameter(key);
            params.put(key, value);
        }
        return params;
    }

    /**
     * Drops the first character of the path (the leading slash) and trims the rest:
     * '/transfers/new' becomes 'transfers/new'. A null, empty or '/' path yields the empty string.
     */
    public String getTargetPath(Uri deepLinkUri) {
        String targetPath = "";
        String urlPath = deepLinkUri.getPath();
        if (urlPath != null && !urlPath.isEmpty()) {
            targetPath = urlPath.substring(1).trim();
        }

        return targetPath;
    }

    /**
     * hasPendingLink only reads the saved link, while getPendingDeeplink also removes it, so a
     * link is replayed once. The saved string has no separate query parameters, so an empty string
     * is passed.
     */
    public void openPendingLink(IFSActivityController controller) {
        if (hasPendingLink()) {
            PendingDeeplink deepLink = MarketingUtils.getPendingDeeplink();
            handleDeeplink(controller, Uri.parse(deepLink.getUrl()), "");
        }
    }

    public boolean hasPendingLink() {
        return MarketingUtils.isPendingDeeplinkRecent();
    }

    /**
     * A URI without a host gives null, which does not equal a non-null host, so the result is
     * false.
     */
    public boolean hostMatches(String host, Uri deepLinkUri) {
        return host.equals(deepLinkUri.getHost());
    }

    public final void launchLogin(IFSActivityController controller) {
        Intent mainIntent = new Intent(controller, LoginActivity.class);
        controller.startActivity(mainIntent);
    }

    /**
     * Returns true only after a request is sent. It returns false when no item resolves for the
     * host, or when one resolves but the lowercased host is not a registered standard deeplink.
     */
    public final boolean navigateToHost(IFSActivityController controller, Uri deepLinkUri, String queryParams) {
        String host = deepLinkUri.getHost();
        // The exact, case-sensitive test host turns on the session's test mode and targets the
        // accounts item instead of resolving the host.
        boolean isTestDeepLink = Objects.equals(host, "Greenlight");
        Item clickedItem;
        if (isTestDeepLink) {
            AppSession.getInstance().setTestMode(true);
            clickedItem = NavigationManager.INSTANCE.findNavigationItem(StaticNavigationItem.ACCOUNTS.getId());
        } else {
            clickedItem = NavigationManager.INSTANCE.resolveItem(host);
        }

        if (clickedItem == null) {
            return false;
        }

        NavigationManager navigationManager = NavigationManager.INSTANCE;
        //check if it is registered as a standard deeplink
        Map<?, ?> standardDeeplinkItems = navigationManager.getStandardDeeplinkItems();
        // The registry is keyed by lowercase host, while resolveItem above received the host as
        // given.
        StaticNavigationItem staticNavigationItem = (StaticNavigationItem) standardDeeplinkItems.get(host.toLowerCase());
        if (isTestDeepLink || staticNavigationItem != null) {
            trackDeeplink(controller, host, deepLinkUri, clickedItem);

            // Test links skip the speed bump; other links show it when the item has speed-bump
            // text.
            boolean isSpeedbump = !isTestDeepLink && navigationManager.hasSpeedBumpText(clickedItem);
            NavigationRequest request = new NavigationRequest.NavigationRequestBuilder(controller)
                .setItem(clickedItem)
                .setShowSpeedBump(isSpeedbump)
                .setFromDeeplink(true)
                .setSessionKey(Utils.getCurrentSessionKey())
                .setQueryParams(queryParams)
                .build();
            navigationManager.handleNavigationInfo(request);
            return true;
        }

        return false;
    }

    /**
     * The sso host is checked first. queryParams reaches only navigateToHost, because the
     * path-based routes build their requests without it.
     */
    public void handleDeeplink(IFSActivityController controller, Uri deepLinkUri, String queryParams) {
        boolean success;
        if (hostMatches(ssoHost, deepLinkUri)) {
            success = navigateWithSso(controller, deepLinkUri);
        } else if (hostMatches(publicHost, deepLinkUri) || hostMatches(appHost, deepLinkUri)) {
            success = navigateByPath(controller, deepLinkUri);
        } else {
            success = navigateToHost(controller, deepLinkUri, queryParams);
        }

        if (!success) {
            if (AppSession.getInstance().isLoggedIn()) {
                DeeplinkDialogEvent deeplinkDialogEvent = null;
                // Only a DeepLinkActivity passes an event to the dialog; from other screens the
                // event is null.
                if (controller instanceof DeepLinkActivity) {
                    deeplinkDialogEvent = new DeeplinkDialogEvent();
                }

                Utils.showConfirmationDialog(controller, Utils.getStringResource(R.string.AlertTitle_Sorry),
                    QuickLinkUtils.getExpiredLinkMessage(), deeplinkDialogEvent);
            } else {
                // The link is saved before login starts, so it is already stored when
                // openPendingLink is called afterwards.
                storePendingLink(deepLinkUri);
                launchLogin(controller);
            }
        }
    }

    /**
     * Uses the same resolve-and-navigate steps as navigateByPath, but for a path given directly,
     * with no tracking and no query parameters.
     */
    public boolean navigateTo(IFSActivityController controller, String targetPath) {
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        Item clickedItem = navigationManager.resolveItem(targetPath);

        if (clickedItem != null) {
            boolean isSpeedbump = navigationManager.hasSpeedBumpText(clickedItem);
            NavigationRequest request = new NavigationRequest.NavigationRequestBuilder(controller)
                .setItem(clickedItem)
                .setShowSpeedBump(isSpeedbump)
                .setFromDeeplink(true)
                .setSessionKey(Utils.getCurrentSessionKey())
                .build();
            navigationManager.handleNavigationInfo(request);
            return true;
        }

        return false;
    }

    public final boolean navigateByPath(IFSActivityController controller, Uri deepLinkUri) {
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        String targetPath = getTargetPath(deepLinkUri);
        Item clickedItem = navigationManager.resolveItem(targetPath);

        if (clickedItem != null) {
            boolean isSpeedbump = navigationManager.hasSpeedBumpText(clickedItem);
            NavigationRequest request = new NavigationRequest.NavigationRequestBuilder(controller)
                .setItem(clickedItem)
                .setShowSpeedBump(isSpeedbump)
                .setFromDeeplink(true)
                .setSessionKey(Utils.getCurrentSessionKey())
                .build();
            navigationManager.handleNavigationInfo(request);
            return true;
        } else {
            return false;
        }
    }

    public final boolean navigateWithSso(IFSActivityController controller, Uri deepLinkUri) {
        String targetPath = getTargetPath(deepLinkUri);
        trackSsoLink(controller, targetPath, deepLinkUri);

        NavigationManager navigationManager = NavigationManager.INSTANCE;
        Item clickedItem = navigationManager.resolveItem(targetPath);
        if (clickedItem != null) {
            boolean isSpeedbump = navigationManager.hasSpeedBumpText(clickedItem);
            NavigationRequest request = new NavigationRequest.NavigationRequestBuilder(controller)
                .setItem(clickedItem)
                .setShowSpeedBump(isSpeedbump)
                .setFromDeeplink(true)
                .setSessionKey(Utils.getCurrentSessionKey())
                .build();
            navigationManager.handleNavigationInfo(request);
            return true;
        } else {
            return false;
        }
    }

    /**
     * We will process the deeplink after logging in. Save it now for later.
     */
    public final void storePendingLink(Uri deepLinkUri) {
        // Only one link is kept: storing replaces any earlier one. The current time recorded here
        // starts the 300-second window that isPendingDeeplinkRecent checks.
        String uri = deepLinkUri.toString();
        PendingDeeplink deepLink = new PendingDeeplink(uri, System.currentTimeMillis());
        MarketingUtils.storePendingDeeplink(deepLink);
    }
}
