/*
 * Static helper that sets a CheckDepositConfirmationFragment's router field to the given
 * HomePageRouter and touches nothing else.
 */
package com.banking.bankinglibrary.activities.fragment;

import routing.HomePageRouter;

public final class CheckDepositConfirmationMembersInjector {
    public static void injectPresenter(CheckDepositConfirmationFragment instance, HomePageRouter presenter) {
        instance.router = presenter;
    }
}
