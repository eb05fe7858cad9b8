/*
 * Hilt entry point on the fragment component whose one method takes a P2PErrorFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface P2PErrorListener {
    void onP2PErrorReady(P2PErrorFragment p2PErrorFragment);
}
