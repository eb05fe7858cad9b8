/*
 * Static helper that stores the given HomePageRouter in a ProfileSwitchingDisclosureFragment's
 * dataRepository field, replacing any value there.
 */
package com.banking.bankinglibrary.activities.fragment;

import routing.HomePageRouter;

public final class ProfileSwitchingDisclosureMembersInjector {
    public static void injectPresenter(ProfileSwitchingDisclosureFragment instance, HomePageRouter presenter) {
        instance.dataRepository = presenter;
    }
}
