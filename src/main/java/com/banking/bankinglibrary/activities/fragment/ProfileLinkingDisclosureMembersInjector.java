/*
 * Static helper that stores the given HomePageRouter in the router field of a
 * ProfileLinkingDisclosureFragment, overwriting what was there.
 */
package com.banking.bankinglibrary.activities.fragment;

import routing.HomePageRouter;

public final class ProfileLinkingDisclosureMembersInjector {
    public static void injectPresenter(ProfileLinkingDisclosureFragment instance, HomePageRouter presenter) {
        instance.router = presenter;
    }
}
