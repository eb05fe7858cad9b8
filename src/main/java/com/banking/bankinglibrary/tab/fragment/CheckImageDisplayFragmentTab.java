/*
 * Variant of the check image display screen that inflates check_display_layout_tab as its view. A
 * back key press clears the screen state and navigates back, and any other key goes to the
 * parent's handler.
 */
package com.banking.bankinglibrary.tab.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment;

public class CheckImageDisplayFragmentTab extends CheckImageDisplayFragment {

    @Override
    public boolean handleBackKey(int pKeyCode, KeyEvent pEvent) {
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                // resetState runs before goBack, so the state is cleared while this screen is
                // still the current one.
                resetState();
                this.goBack();
                return true;
        }

        return super.handleBackKey(pKeyCode, pEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; rootView keeps it for the parent class.
        rootView = wrapInflater(inflater).inflate(R.layout.check_display_layout_tab, container, false);
        return rootView;
    }
}
