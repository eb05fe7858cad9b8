/*
 * Hilt entry point in the fragment component with one method that injects a
 * ProfileSwitchingDisclosureFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
public interface ProfileSwitchingDisclosureInjector {
    void inject(ProfileSwitchingDisclosureFragment fragment);
}
