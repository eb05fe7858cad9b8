/*
 * Connects the app to a Chrome Custom Tabs service and opens URLs in it. resolveChromePackage
 * finds a Chrome package that offers the Custom Tabs service and caches it, and both launching and
 * binding need that result. bindCustomTabsService binds through the inner CustomTabsConnection,
 * whose callbacks reach onClientConnected and onClientDisconnected to set or clear the client.
 * getCustomTabsSession then builds a session from that client. The static resetBindFailure acts on
 * the getInstance singleton.
 */
package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.services.CustomTabsKeepAliveService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tabs.CustomTabsListener;
import tabs.ServiceConnectionCallback;
import tabs.ServiceUnbinder;

public class CustomTabHelper implements ServiceConnectionCallback, ServiceUnbinder {


    // class level references required for connecting
    private CustomTabsClient customTabsClient;
    /**
     * Cleared together with the client on disconnect or unbind, and rebuilt lazily by
     * getCustomTabsSession.
     */
    private CustomTabsSession customTabsSession;
    private CustomTabsServiceConnection connection;
    private CustomTabsListener listener;
    /**
     * Set when no package supports Custom Tabs or the bind call is refused; a later successful
     * bind leaves it set until clearBindFailure runs.
     */
    private boolean bindFailed = false;

    /**
     * Static and shared by every instance; only a non-null value is reused, so a null result makes
     * the next resolve call scan the packages again.
     */
    static String cachedPackageName = null;
    private final static String LOG_TAG = "CustomTabHelper";
    private final NavigationTabsCallback navigationCallback;

    private static CustomTabHelper instance = null;

    public static CustomTabHelper getInstance() {
        if(instance == null) {
            instance = new CustomTabHelper(new NavigationTabsCallback());
        }
        return instance;
    }

    public CustomTabHelper(NavigationTabsCallback navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    /**
     * Adds the Custom Tabs keep-alive extra: an explicit intent naming CustomTabsKeepAliveService
     * in this app's package, which the browser may bind to keep the app's process alive while a
     * tab is shown.
     */
    public static void attachKeepAliveExtra(Context context, Intent intent) {
        intent.putExtra(
                "android.support.customtabs.extra.KEEP_ALIVE",
                new Intent().setClassName(context.getPackageName(), CustomTabsKeepAliveService.class.getCanonicalName()));
    }

    /**
     * Create a PendingIntent used by custom tabs actions.
     *
     * @param context      The application context.
     * @param actionSource The ID used to identify the pending intent.
     * @return PendingIntent
     */
    public static PendingIntent createActionPendingIntent(Context context, int actionSource) {
        Intent actionIntent = new Intent(context, CustomTabsActionBroadcastReceiver.class);
        actionIntent.putExtra("com.banking.utils.ACTION_SOURCE", actionSource);
        // The request code is actionSource, so each source gets its own PendingIntent; calling
        // again with the same source matches the earlier one, since extras do not make
        // PendingIntents distinct.
        return PendingIntent.getBroadcast(context, actionSource, actionIntent, 0);
    }

    // --------- Helper Functions ----------

    /**
     * Returns the Chrome package name. Caches the value as subsequent calls can be expensive
     *
     * @return a String representing the Chrome package name or NULL
     */
    public static String resolveChromePackage(Context context) {
        if(cachedPackageName != null) {
            return cachedPackageName;
        }
        PackageManager pm = context.getPackageManager();

        String shortAppUrl = Utils.getStringResource(R.string.base_url);

        // Get default VIEW intent handler.
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shortAppUrl));

        // Get all apps that can handle VIEW intents.
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(viewIntent, PackageManager.MATCH_ALL);
        List<String> packagesSupportingCustomTabs = new ArrayList<>();

        // A handler counts only if the same package also resolves the Custom Tabs service action,
        // so browsers without that service are dropped.
        for(ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            // Check if this package also resolves the Custom Tabs service.
            if(pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }

        // Only a Chrome package is used
        if(packagesSupportingCustomTabs.isEmpty()) {
            cachedPackageName = null;
        } else if(packagesSupportingCustomTabs.contains("com.android.chrome")) {
            // Stable Chrome is preferred when both Chrome packages are present; if only other
            // providers support Custom Tabs, no branch assigns, so the result stays null and
            // callers treat it as no support.
            cachedPackageName = "com.android.chrome";
        } else if(packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
            cachedPackageName = "com.google.android.apps.chrome";
        }
        return cachedPackageName;
    }

    public static Bitmap getBackArrowBitmap() {
        return BitmapFactory.decodeResource(Utils.getAppContext().getResources(), R.drawable.ic_arrow_back);
    }

    public static int getThemeColor() {
        return BrandingStyles.INSTANCE.getThemeColor();
    }

    /**
     * Opens url in the resolved Chrome package; when none is found the activity goes to callback
     * instead, and with a null callback nothing happens.
     */
    public static void launchCustomTab(Activity activity, CustomTabsIntent customTabsBuilder, String url, CustomTabFallback callback) {

        String packageName = resolveChromePackage(activity);

        if(packageName != null) {
            Uri uri = Uri.parse(url);
            // We manually resolve packages so lets set the package
            customTabsBuilder.intent.setPackage(packageName);
            customTabsBuilder.launchUrl(activity, uri);
        } else {
            if(callback != null) {
                callback.onFallback(activity);
            }
        }
    }

    public boolean isConnected() {
        return customTabsClient != null;
    }

    /**
     * Acts only on the getInstance singleton and does nothing if it has not been created yet;
     * instances built with the public constructor keep their flag.
     */
    public static void resetBindFailure() {
        if(instance != null) {
            instance.clearBindFailure();
        }
    }

    // --------- callback methods ----------

    @Override
    public void onClientConnected(CustomTabsClient client) {
        // save reference to the client so it can be used to start a connection
        customTabsClient = client;
        // warm up for loading
        customTabsClient.warmup(0L);
        if(listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onClientDisconnected() {
        // clean up with null references
        customTabsClient = null;
        // The session belongs to the dropped client, so it is cleared too; getCustomTabsSession
        // then returns null until a new client arrives.
        customTabsSession = null;
        if(listener != null) {
            listener.onDisconnected();
        }
    }

    @Override
    public void unbind(Context context) {
        unbindCustomTabsService(context);
    }

    /**
     * Returns 1 when already connected, 2 when no Chrome package supports Custom Tabs, 0 when the
     * bind call is accepted and 3 when it is refused; 0 only means binding started, and the client
     * arrives later through onClientConnected.
     */
    public int bindCustomTabsService(final Context context) {
        if(isConnected()) {
            return 1;
        }
        String packageName = resolveChromePackage(context);
        if(packageName == null) {
            // no installed package supports custom tabs
            bindFailed = true;
            if(listener != null) {
                listener.onPackageMissing();
            }
            return 2;
        } else {
            unbindCustomTabsService(context);
            Utils.logDebug(LOG_TAG, "Binding to Custom Tabs service.");

            // The connection reaches this helper through a weak reference, so its events are
            // dropped if the helper has been garbage-collected.
            connection = new CustomTabsConnection(this);
            boolean success = CustomTabsClient.bindCustomTabsService(context, packageName, connection);
            if(success) {
                return 0;
            } else {
                bindFailed = true;
                if(listener != null) {
                    listener.onBindFailed();
                }
                return 3;
            }
        }
    }

    public void unbindCustomTabsService(Context context) {
        if(connection == null) {
            return;
        }
        Utils.logDebug(LOG_TAG, "Unbinding from Custom Tabs service.");
        // Client and session are cleared here as well, so isConnected reports false right after
        // unbinding without waiting for a callback.
        context.unbindService(connection);
        customTabsClient = null;
        customTabsSession = null;
        connection = null;
    }

    /**
     * Creates or retrieves an exiting CustomTabsSession.
     *
     * @return a CustomTabsSession.
     */
    public CustomTabsSession getCustomTabsSession() {
        // With no client, the cached session is discarded and null is returned; otherwise one
        // session is created on first request and reused, with navigationCallback receiving its
        // navigation events.
        if(customTabsClient == null) {
            customTabsSession = null;
        } else if(customTabsSession == null) {
            customTabsSession = customTabsClient.newSession(navigationCallback);
        }
        return customTabsSession;
    }

    public boolean isBindFailed() {
        return bindFailed;
    }

    public final void clearBindFailure() {
        bindFailed = false;
    }

    // --------- connection logic ----------

    /**
     * Forwards connection events to the callback, held through a weak reference.
     */
    private class CustomTabsConnection extends CustomTabsServiceConnection {

        private WeakReference<ServiceConnectionCallback> callbackRef;

        CustomTabsConnection(ServiceConnectionCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            ServiceConnectionCallback callback = callbackRef.get();
            if(callback != null) {
                callback.onClientConnected(client);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ServiceConnectionCallback callback = callbackRef.get();
            if(callback != null) {
                callback.onClientDisconnected();
            }
        }
    }
}
