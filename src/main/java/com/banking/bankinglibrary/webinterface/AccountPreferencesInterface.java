package com.banking.bankinglibrary.webinterface;

import android.webkit.JavascriptInterface;

import com.banking.bankinglibrary.utils.Utils;

/**
 * Told by the account preferences page when the user changed a preference of an account
 * (nickname, order, visibility). The app's account lists are then fetched again on next use.
 */
public class AccountPreferencesInterface {

    /**
     * Called by the page with its message after a change; the content is not needed.
     */
    @JavascriptInterface
    public void postMessage(String data) {
        Utils.invalidateCachedContainers();
        Utils.markAccountsForRefresh();
    }
}
