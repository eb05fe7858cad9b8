/*
 * Supplies a view pager with one fragment per tab, in the order that addTab built the tab list.
 * Fragments are shared with the controller: getItem asks it for a fragment registered under the
 * tab's title resource. Only when none exists does getItem create and register one.
 */
package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.controller.ControllableFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

  /**
   * List order is page order; addTab appends without notifying the pager.
   */
  public List<TabInfo> tabs = new ArrayList<TabInfo>();

  public IFSActivityController controller;

  public TabPagerAdapter(IFSActivityController controller, FragmentManager fragmentManager) {
    super(fragmentManager);
    this.controller = controller;
  }

  // number of tabs
  @Override
  public int getCount() {
    return tabs.size();
  }

  // title of the tab at the given position
  @Override
  public CharSequence getPageTitle(int position) {
    // The page title comes from the tab's tag string, not from its title resource.
    return tabs.get(position).getTag();
  }

  // fragment of the tab at the given position, created and registered on first use
  @Override
  public Fragment getItem(int position) {
    TabInfo info = tabs.get(position);
    Fragment fragment = controller.getFragment(info.getTitleRes());
    if (fragment == null) {
      // The controller serves as the Context, and the new fragment must be a ControllableFragment
      // or the cast on the next line throws.
      fragment = Fragment.instantiate(controller, info.getFragmentClass().getName(), info.getArguments());
      controller.registerFragment((ControllableFragment) fragment, info.getTitleRes());
    }
    return fragment;
  }

  public void addTab(Class<?> fragmentClass, String tag, int titleRes, Bundle arguments) {
    TabInfo info = new TabInfo(fragmentClass, tag, titleRes, arguments);
    tabs.add(info);
  }

  public int findTabPosition(Class<?> fragmentClass) {
    int position = 0;
    for(TabInfo tab : tabs) {
      // Classes match by canonical name, ignoring case; when no tab matches, 0 is returned, the
      // same as for the first tab.
      if (tab.getFragmentClass().getCanonicalName().equalsIgnoreCase(fragmentClass.getCanonicalName())) {
        return position;
      }

      position++;
    }
    return 0;
  }
}
