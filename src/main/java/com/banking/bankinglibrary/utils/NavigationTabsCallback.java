/*
 * Receives navigation events from a Custom Tabs session and treats each one as user activity: it
 * resets the SessionTimer's elapsed count, then logs the event label that the switch pairs with
 * codes 1 to 6.
 */
package com.banking.bankinglibrary.utils;

import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;

public class NavigationTabsCallback extends CustomTabsCallback {

    @Override
    public void onNavigationEvent(int navigationEvent, Bundle extras) {
        // The reset runs before the switch, so codes outside 1 to 6 still reset the timer but log
        // nothing.
        SessionTimer.getInstance().resetElapsed();
        switch (navigationEvent) {
            case 1:
                Utils.logDebug("NavigationCustomTabsCallback", "NAVIGATION_STARTED");
                break;
            case 2:
                Utils.logDebug("NavigationCustomTabsCallback", "NAVIGATION_FINISHED");
                break;
            case 3:
                Utils.logDebug("NavigationCustomTabsCallback", "NAVIGATION_FAILED");
                break;
            case 4:
                Utils.logDebug("NavigationCustomTabsCallback", "NAVIGATION_ABORTED");
                break;
            case 5:
                Utils.logDebug("NavigationCustomTabsCallback", "TAB_SHOWN");
                break;
            case 6:
                Utils.logDebug("NavigationCustomTabsCallback", "TAB_HIDDEN");
                break;
        }
    }
}
