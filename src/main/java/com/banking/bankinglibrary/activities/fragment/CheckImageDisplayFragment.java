package com.banking.bankinglibrary.activities.fragment;

import android.view.KeyEvent;

import com.banking.bankinglibrary.controller.BaseBankingFragment;

/**
 * The check image screen (front and back of a cleared check). Back is passed on to the host
 * (BaseBankingFragment.onKeyDown) instead of closing the session screen. The tablet version
 * (CheckImageDisplayFragmentTab) changes the layout and the Back handling.
 */
public class CheckImageDisplayFragment extends BaseBankingFragment {

    /** Whether a check image is shown; cleared when the screen is left. */
    protected boolean imageShown;

    /** Handles a key; returns true when consumed. Not consumed here: the key goes to the host. */
    public boolean handleBackKey(int pKeyCode, KeyEvent pEvent) {
        return false;
    }

    /** Clears the screen state before leaving it. */
    public void resetState() {
        imageShown = false;
    }
}
