/*
 * Variant of the attribution display screen that only swaps in the disp_attribution_common_tab
 * layout. onActivityCreated adds nothing beyond the parent call.
 */
package com.banking.bankinglibrary.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.DispAttributionFragment;

public class DispAttributionFragmentTab extends DispAttributionFragment {

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // Inflating with a null parent means the container's layout parameters are not applied to
        // the layout root; the view is stored in rootView and returned for the framework to
        // attach.
        rootView = wrapInflater(pInflater).inflate(R.layout.disp_attribution_common_tab, null);
        return rootView;
    }
}
