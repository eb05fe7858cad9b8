/*
 * Single-method callback that hands a BaseLoginFragment to whoever implements it.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface ResultListener {
    void onResultReceived(BaseLoginFragment baseLoginFragment);
}
