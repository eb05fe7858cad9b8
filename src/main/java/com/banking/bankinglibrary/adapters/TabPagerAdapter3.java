/*
 * Backs a tabbed fragment pager whose page count and order come from the pages added through
 * addPage. Each page's fragment is fetched from the controller by the tab's title resource id, or
 * created and registered there when the controller has none. Each getItem call also reports an
 * analytics state for the deposit and check-history pages.
 */
package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.ControllableFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;
import java.util.List;

import tracking.AnalyticsTracker;

public class TabPagerAdapter3 extends FragmentPagerAdapter {

    public IFSActivityController controller;
    public List<TabInfo> pages = new ArrayList<>();

    public TabPagerAdapter3(IFSActivityController controller, FragmentManager fm) {
        super(fm);

        this.controller = controller;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab titles come from the tag string, while titleRes serves as the fragment lookup key.
        return pages.get(position).getTag();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        TabInfo tabInfo = pages.get(position);

        // Reuses the controller's fragment for this id when there is one. Otherwise the class is
        // instantiated by name with the tab's arguments, using the controller as context, and
        // registered; this requires the class to be a ControllableFragment, or the cast throws.
        fragment = controller.getFragment(tabInfo.getTitleRes());
        if (fragment == null) {
            fragment = Fragment.instantiate(controller,
                    tabInfo.getFragmentClass().getName(),
                    tabInfo.getArguments());
            controller.registerFragment((ControllableFragment) fragment,
                    tabInfo.getTitleRes());
        }
        trackPageState(tabInfo.getTitleRes());
        return fragment;
    }

    public void addPage(Class<?> fc, String tag, int title, Bundle args) {
        TabInfo tab = new TabInfo(fc, tag, title, args);
        pages.add(tab);
    }

    public final void trackPageState(int titleRes) {

        // Ids other than these two report no analytics state.
        if (titleRes == R.id.deposit_fragment_id) {
            AnalyticsTracker.trackState(IfsAppState.RDC_MAIN);
        }
        else if (titleRes == R.id.checkhistory_fragment_id) {
            AnalyticsTracker.trackState(IfsAppState.RDC_CHECK_HISTORY);
        }

    }
}
