package com.banking.bankinglibrary.activities.fragment;

/**
 * Lets a host learn when an SRTViewFragment attaches.
 */
public interface SRTViewFragmentListener {
    void onSrtFragmentAttached(SRTViewFragment fragment);
}
