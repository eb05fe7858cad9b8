/*
 * Hilt entry point on the fragment component whose single method injects a TransferAmountFragment;
 * HiltInjectableSecondaryFragment casts its component to this type.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface ContextFragmentInjector {
    void inject(TransferAmountFragment fragment);
}
