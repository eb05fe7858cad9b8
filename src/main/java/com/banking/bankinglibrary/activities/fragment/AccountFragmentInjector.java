/*
 * Hilt entry point installed in the fragment component, exposing one method that injects an
 * AccountDetailsFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface AccountFragmentInjector {
    void inject(AccountDetailsFragment fragment);
}
