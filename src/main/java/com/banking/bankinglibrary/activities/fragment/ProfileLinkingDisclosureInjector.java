/*
 * Hilt entry point, installed in the fragment component, for injecting a
 * ProfileLinkingDisclosureFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
public interface ProfileLinkingDisclosureInjector {
    void inject(ProfileLinkingDisclosureFragment fragment);
}
