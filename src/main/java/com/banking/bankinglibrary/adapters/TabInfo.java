package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

/**
 * A class that holds tab info
 *
 */
public final class TabInfo {
	/**
	 * Immutable holder. The arguments bundle is stored without copying, so later changes to it are
	 * visible through getArguments.
	 */
	public final Class<?> fragmentClass;

    public final Bundle arguments;

    /**
     * String resource id for the tab title; it is stored, not resolved here.
     */
    public final int titleRes;

    public final String tag;

    /**
     * Creates a new TabInfo
     * @param fragmentClass the fragment class
     * @param tag the tab tag
     * @param titleRes the title res
     * @param args the arguments
     */
	public TabInfo(Class<?> fragmentClass, String tag, int titleRes, Bundle args) {
        this.titleRes = titleRes;

        this.tag = tag;
		this.fragmentClass = fragmentClass;

        this.arguments = args;
    }

    /**
     * 
     * @return the arguments bundle of the tab
     */
    public Bundle getArguments() {
        return this.arguments;
    }

    /**
     * 
     * @return the fragment class
     */
	public Class<?> getFragmentClass() {
		return this.fragmentClass;
	}

	/**
	 * 
	 * @return the title resourceId
	 */
	public int getTitleRes() {
        return this.titleRes;
    }

	/**
	 * 
	 * @return the tab tag
	 */
    public String getTag() {
        return this.tag;
    }
}
