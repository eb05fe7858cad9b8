/*
 * Static helper that sets a SettingsFragment's router field to the HomePageRouter passed as
 * options.
 */
package com.banking.bankinglibrary.activities.fragment;

import routing.HomePageRouter;

public final class SettingsFragmentMembersInjector {
    public static void injectOptions(SettingsFragment instance, HomePageRouter options) {
        instance.router = options;
    }
}
