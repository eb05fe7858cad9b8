package com.banking.bankinglibrary.activities.fragment;

/**
 * One injection method, taking a SsoBrowserFragment.
 */
public interface SsoBrowserFragmentInjector {
    void inject(SsoBrowserFragment fragment);
}
