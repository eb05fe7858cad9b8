/*
 * Static helper that assigns the given HomePageRouter to a ProfileLinkingConfirmationFragment's
 * router field, replacing any earlier value.
 */
package com.banking.bankinglibrary.activities.fragment;

import routing.HomePageRouter;

public final class ProfileLinkingConfirmationMembersInjector {
    public static void injectPresenter(ProfileLinkingConfirmationFragment instance, HomePageRouter presenter) {
        instance.router = presenter;
    }
}
