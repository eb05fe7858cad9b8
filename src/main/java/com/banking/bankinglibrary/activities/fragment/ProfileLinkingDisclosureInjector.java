package com.banking.bankinglibrary.activities.fragment;

/**
 * One injection method, taking a ProfileLinkingDisclosureFragment.
 */
public interface ProfileLinkingDisclosureInjector {
    void inject(ProfileLinkingDisclosureFragment fragment);
}
