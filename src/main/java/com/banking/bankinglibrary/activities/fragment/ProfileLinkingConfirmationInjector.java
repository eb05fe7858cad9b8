/*
 * Hilt entry point on the fragment component whose one method injects a
 * ProfileLinkingConfirmationFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
public interface ProfileLinkingConfirmationInjector {
    void inject(ProfileLinkingConfirmationFragment fragment);
}
