package com.banking.bankinglibrary.utils;

import android.app.Activity;

/**
 * Runs instead of a custom tab when no browser supporting custom tabs is installed
 * (CustomTabHelper.launchCustomTab).
 */
public interface CustomTabFallback {
    void onFallback(Activity activity);
}
