package com.banking.bankinglibrary.activities.fragment;

import routing.HomePageRouter;

/**
 * Setter (or injector) for {@link P2PFragment}.
 */
public final class P2PFragmentDependencySetter {

    /**
     * Sets fields in fragment.
     */
    public static void setDependency(P2PFragment fragment, HomePageRouter router) {
        // Writes the router straight into the fragment's field, replacing any previous one.
        fragment.router = router;
    }
}
