package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.controller.BaseBankingFragment;

/**
 * Base of the map attribution screens (DispAttributionFragment and its tablet layout): a banking
 * fragment whose whole view can be shown or hidden.
 */
public class BaseAttributionFragment extends BaseBankingFragment {

    /** Shows or hides the screen's view (View.VISIBLE, INVISIBLE or GONE); no view, no change. */
    public void setViewVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }
}
