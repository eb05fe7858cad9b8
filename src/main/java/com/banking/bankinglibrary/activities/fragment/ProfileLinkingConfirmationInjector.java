package com.banking.bankinglibrary.activities.fragment;

/**
 * One injection method, taking a ProfileLinkingConfirmationFragment.
 */
public interface ProfileLinkingConfirmationInjector {
    void inject(ProfileLinkingConfirmationFragment fragment);
}
