/*
 * Hilt entry point in the fragment component, with one method that takes an SRTViewFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface SRTViewFragmentListener {
    void onSrtFragmentAttached(SRTViewFragment fragment);
}
