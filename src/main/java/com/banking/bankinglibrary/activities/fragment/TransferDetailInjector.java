/*
 * Declares a Hilt entry point in FragmentComponent, through which a fragment-scoped component
 * injects the given fragment's members.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * One injection method, taking a TransferDetailFragment.
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface TransferDetailInjector {
    void inject(TransferDetailFragment fragment);
}
