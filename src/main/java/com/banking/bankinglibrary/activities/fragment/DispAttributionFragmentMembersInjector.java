/*
 * Static helper that writes the given HomePageRouter into a DispAttributionFragment's
 * attributionHelper field, overwriting whatever was there.
 */
package com.banking.bankinglibrary.activities.fragment;

import routing.HomePageRouter;

public final class DispAttributionFragmentMembersInjector {
    public static void injectPresenter(DispAttributionFragment instance, HomePageRouter presenter) {
        instance.attributionHelper = presenter;
    }
}
