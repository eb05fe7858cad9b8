/*
 * Backs a ViewPager2 with fragments described by TabInfo entries added through addTab, and labels
 * the matching TabLayout tabs. createFragment builds the fragment for a position from its class
 * name through the activity's FragmentFactory, gives it the stored arguments and registers it with
 * the activity controller under the title resource. createMediator returns a TabLayoutMediator
 * whose callback sets each tab's text from its entry's tag.
 */
package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.bankinglibrary.controller.ControllableFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter2 extends FragmentStateAdapter {

    /**
     * The order of addTab calls fixes each tab's position. getItemCount, configureTab and
     * createFragment all index into this list.
     */
    public final List<TabInfo> tabs;
    public final IFSActivityController activityController;

    public TabPagerAdapter2(IFSActivityController activityController) {
        super(activityController);
        tabs = new ArrayList<>();
        this.activityController = activityController;
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        TabInfo tabInfo = tabs.get(position);
        // The tab text comes from the tag, not from the title resource.
        tab.setText(tabInfo == null ? "" : tabInfo.getTag());
    }

    @Override
    public Fragment createFragment(int position) {
        TabInfo tabInfo = tabs.get(position);
        if (tabInfo == null || tabInfo.getFragmentClass() == null) {
            throw new IllegalStateException("Fragment info not found for position " + position);
        }
        String name = tabInfo.getFragmentClass().getName();
        Fragment fragment = activityController.getSupportFragmentManager().getFragmentFactory().instantiate(activityController.getClassLoader(), name);
        fragment.setArguments(tabInfo.getArguments());
        // The cast requires every tab class to implement ControllableFragment, otherwise it throws
        // a ClassCastException.
        activityController.registerFragment((ControllableFragment) fragment, tabInfo.getTitleRes());
        return fragment;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public void addTab(Class<?> clazz, String tag, int titleRes, Bundle arguments) {
        TabInfo tab = new TabInfo(clazz, tag, titleRes, arguments);
        tabs.add(tab);
    }

    public TabLayoutMediator createMediator(TabLayout tabLayout, ViewPager2 viewPager2) {
        // The returned mediator only links the two views once attach() is called on it.
        return new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> configureTab(tab, position));
    }


}
