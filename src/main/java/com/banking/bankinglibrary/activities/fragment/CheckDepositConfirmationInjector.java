/*
 * Plain interface, without Hilt annotations, declaring a single inject method for
 * CheckDepositConfirmationFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface CheckDepositConfirmationInjector {
    void inject(CheckDepositConfirmationFragment fragment);
}
