package com.banking.bankinglibrary.activities.fragment;

public interface AccountFragmentInjector {
    /**
     * One injection method, taking an AccountDetailsFragment.
     */
    void inject(AccountDetailsFragment fragment);
}
