package com.banking.bankinglibrary.activities.fragment;

/**
 * One injection method, taking a SettingsFragment.
 */
public interface SettingsFragmentInjector {
    void inject(SettingsFragment fragment);
}
