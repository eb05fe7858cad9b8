/*
 * Handles links opened in the app. The last path segment of a link is matched case-insensitively
 * against the configured quick-link tokens to find a link name or page id, and campaign
 * identifiers are taken from query parameters. buildGlobalLogInfo starts a successful log record
 * for a clicked link, and markLinkExpired turns such a record into a failure. A link received
 * while unauthorised is kept as JSON in SharedPrefs under one key, counts as recent for a short
 * window, and is removed when consumeLastUnauthorisedLink reads it.
 */
package com.banking.bankinglibrary.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.QuickLinksConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.QuickLinksConfiguration.QuickLink;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.google.gson.Gson;

import config.ConfigProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ObjectUtils;

public final class QuickLinkUtils {
    /**
     * Fixed values written into each GlobalLogInfoObj built or marked here.
     */
    public static String eventId = "redirect";
    public static String featureName = "Quick Linking";
    public static String clickedAction = "Clicked Link";
    public static String expiredAction = "Expired Link";


    /**
     * Returns the link name of the first configured token that matches the lowercased last path
     * segment, or null when none matches. For example, a path ending in /PayBills matches a token
     * "paybills".
     */
    public static String getLinkNameFromUri(Uri appLinkData) {
        String linkName = null;
        String token = getLastPathSegmentLowercase(appLinkData.getPathSegments());

        for (QuickLink quickLink : ConfigProvider.getConfig(QuickLinksConfiguration.class).getTokens()) {
            if (quickLink.getToken().equalsIgnoreCase(token)) {
                linkName = quickLink.getLinkName();
                break;
            }
        }
        return linkName;
    }

    /**
     * Uses the same lookup as getLinkNameFromUri but returns the page id, with "" instead of null
     * when nothing matches.
     */
    public static String getPageIdFromUri(Uri appLinkData) {
        String pageId = "";
        String token = getLastPathSegmentLowercase(appLinkData.getPathSegments());

        for (QuickLink quickLink : ConfigProvider.getConfig(QuickLinksConfiguration.class).getTokens()) {
            if (quickLink.getToken().equalsIgnoreCase(token)) {
                pageId = quickLink.getPageId();
                break;
            }
        }
        return pageId;
    }

    /**
     * A non-empty cid parameter wins. Otherwise, when utm_campaign exists, the id is
     * source:medium:campaign:content with missing parts left empty, so
     * ?utm_campaign=spring&utm_source=mail gives "mail::spring:". With neither, the raw cid value
     * is returned, which may be null or "".
     */
    public static String getCampaignIdentifier(Uri appLinkData) {
        String campaignIdentifier = appLinkData.getQueryParameter("cid");
        if (TextUtils.isEmpty(campaignIdentifier)) {
            String campaign = appLinkData.getQueryParameter("utm_campaign");
            if (campaign != null) {
                String source = appLinkData.getQueryParameter("utm_source");
                String medium = appLinkData.getQueryParameter("utm_medium");
                String content = appLinkData.getQueryParameter("utm_content");

                campaignIdentifier = (source == null ? "" : source)
                        +
                        ":"
                        + (medium == null ? "" : medium)
                        +
                        ":" + campaign + ":" + (content == null ? "" : content);
            }
        }
        return campaignIdentifier;
    }

    /**
     * The link name is added only when the path matches a configured quick link.
     */
    public static GlobalLogInfoObj buildGlobalLogInfo(Uri data) {
        GlobalLogInfoObj logInfoObj = new GlobalLogInfoObj();
        logInfoObj.setEventId(eventId);
        logInfoObj.setAction(clickedAction);
        logInfoObj.setFeatureName(featureName);
        logInfoObj.setSuccess(true);
        logInfoObj.setLocale(Utils.getStringResource(R.string.gl_supported_locale));
        logInfoObj.setUrl(data.toString());
        String linkName = getLinkNameFromUri(data);
        if (!TextUtils.isEmpty(linkName)) {
            logInfoObj.setLinkName(linkName);
        }
        return logInfoObj;
    }

    /**
     * Lowercasing uses the device's default locale.
     */
    public static String getLastPathSegmentLowercase(List<String> pathSegments) {
        if (pathSegments == null || pathSegments.isEmpty()) return "";
        int lastPathSegment = pathSegments.size() - 1;
        return pathSegments.get(lastPathSegment).toLowerCase();
    }

    /**
     * Returns true when the last path segment matches any configured token; a link with no path
     * segments is never a quick link. The labelled block ends the search at the first match.
     */
    @SuppressWarnings({"squid:S1226", "squid:S134", "squid:S109", "squid:S00134"})
    public static Boolean isQuickLink(Uri data) {
        Boolean quickLink = false;
        if (ObjectUtils.isNotEmpty(data.getPathSegments())) {
            String token = getLastPathSegmentLowercase(data.getPathSegments());
            SEARCH_QUICK_LINKS_LABEL:
            {
                for (QuickLink qLink : ConfigProvider.getConfig(QuickLinksConfiguration.class).getTokens()) {
                    if (qLink.getToken().equalsIgnoreCase(token)) {
                        quickLink = true;
                        break SEARCH_QUICK_LINKS_LABEL;
                    }
                }
            }
        }
        return quickLink;
    }

    /**
     * The stored value is treated as a save time in milliseconds: a link saved 299 s ago passes
     * and one saved 301 s ago does not. A future time gives a negative age, which also passes.
     */
    public static boolean hasRecentUnauthorisedLink() {
        if (SharedPrefs.contains("LAST_UNAUTHORISED_APP_LINK")) {
            NamedValue savedLink = new Gson().fromJson(SharedPrefs.getString("LAST_UNAUTHORISED_APP_LINK"), NamedValue.class);
            // a saved link stays usable for at most 300 seconds
            if (TimeUnit.SECONDS.convert(System.currentTimeMillis() - savedLink.getValue(), TimeUnit.MILLISECONDS) <= 300L) {
                return true;
            }
        }
        return false;
    }

    public static void saveLastUnauthorisedLink(NamedValue unauthorisedLink) {
        SharedPrefs.putString("LAST_UNAUTHORISED_APP_LINK", new Gson().toJson(unauthorisedLink));
    }

    public static NamedValue loadLastUnauthorisedLink() {
        return new Gson().fromJson(SharedPrefs.getString("LAST_UNAUTHORISED_APP_LINK"), NamedValue.class);
    }

    /**
     * Reads the saved link, then deletes the key, so a second call finds nothing stored.
     */
    public static NamedValue consumeLastUnauthorisedLink() {
        NamedValue result = loadLastUnauthorisedLink();
        SharedPrefs.remove("LAST_UNAUTHORISED_APP_LINK");
        return result;
    }

    /**
     * Turns a clicked-link record from buildGlobalLogInfo into a failed, expired one that carries
     * the expired-link message.
     */
    public static void markLinkExpired(GlobalLogInfoObj globalLogInfoObj) {
        globalLogInfoObj.setSuccess(false);
        globalLogInfoObj.setAction(expiredAction);
        globalLogInfoObj.setMessage(getExpiredLinkMessage());
    }

    /**
     * Returns the configured message, or the default string resource when the configured one is
     * blank.
     */
    public static String getExpiredLinkMessage() {
        String configuredErrorMessage = ConfigProvider.getConfig(QuickLinksConfiguration.class).getExpiredLinkErrorMessage();
        return Utils.isBlankString(configuredErrorMessage) ? Utils.getStringResource(R.string.quick_link_default_error_message) : configuredErrorMessage;
    }

    /**
     * Shows the expired-link message in an alert, using the controller's class name as the
     * fragment tag.
     */
    public static void showExpiredLinkDialog(IFSActivityController controller) {
        final String title = Utils.getStringResource(R.string.AlertTitle_Sorry);
        AlertDialogFragment.newInstance(title, -1, getExpiredLinkMessage(), new DialogConfirmationEvent())
                .show(controller.getSupportFragmentManager(), controller.getClass().getName());
    }
}
