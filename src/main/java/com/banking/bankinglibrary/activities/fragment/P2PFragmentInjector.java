/*
 * Plain interface without Hilt annotations, with one method that injects a P2PFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface P2PFragmentInjector {
    void inject(P2PFragment fragment);
}
