package com.banking.bankinglibrary.activities.fragment;

/**
 * One injection method, taking a ProfileSwitchingDisclosureFragment.
 */
public interface ProfileSwitchingDisclosureInjector {
    void inject(ProfileSwitchingDisclosureFragment fragment);
}
