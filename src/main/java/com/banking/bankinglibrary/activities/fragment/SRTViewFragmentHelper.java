package com.banking.bankinglibrary.activities.fragment;

import routing.HomePageRouter;

/**
 * Utility class responsible for setting fields on the {@link SRTViewFragment}.
 */
public final class SRTViewFragmentHelper {
    /**
     * Writes the navigator field directly. obj must not be null.
     */
    public static void setFragmentField(
            SRTViewFragment obj,
            HomePageRouter navigator) {
        obj.navigator = navigator;
    }
}
