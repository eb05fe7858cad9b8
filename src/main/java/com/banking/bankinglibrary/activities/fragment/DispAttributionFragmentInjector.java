/*
 * Plain interface with no Hilt annotations, declaring one inject method for
 * DispAttributionFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface DispAttributionFragmentInjector {
    void inject(DispAttributionFragment fragment);
}
