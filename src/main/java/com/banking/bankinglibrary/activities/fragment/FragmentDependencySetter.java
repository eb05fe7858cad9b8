package com.banking.bankinglibrary.activities.fragment;

import routing.HomePageRouter;

/**
 * Setter (or injector) for {@link AccountDetailsFragment}.
 */
public final class FragmentDependencySetter {

    /**
     * Sets fields in fragment.
     */
    public static void setDependency(AccountDetailsFragment fragment, HomePageRouter notificationDotHandler) {
        // Writes the handler straight into the fragment's field, replacing any previous one.
        fragment.notificationDotHandler = notificationDotHandler;
    }
}
