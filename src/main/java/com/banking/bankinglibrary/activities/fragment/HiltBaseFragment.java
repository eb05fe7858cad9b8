/*
 * Gives subclassing fragments a Hilt component and a wrapped context. Either onAttach overload
 * builds the component context once and then injects. getContext and the layout inflater hand out
 * that wrapped context. The injected flag limits injection to one run even when both attach
 * callbacks fire.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import injection.ComponentHolder;
import injection.InjectionHelper;
import injection.Preconditions;

import com.banking.bankinglibrary.controller.BaseBankingFragment;

import injectionflags.ContextChecks;
import contextwrapping.FragmentContextFactory;

/**
 * Base for Hilt-injected fragments: wraps the fragment context and injects dependencies on attach.
 */
public abstract class HiltBaseFragment extends BaseBankingFragment implements ComponentHolder {
	public ContextWrapper componentContext;
	public boolean disableGetContext;
	public boolean injected = false;

	public HiltBaseFragment(){ super();    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		initComponentContext();
		inject();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrapper=componentContext;
		// A null wrapper means this is the first attach; otherwise the wrapper built earlier must
		// belong to this same activity, or the check fails.
		Preconditions.checkState((wrapper == null|| FragmentContextFactory.findActivity(wrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initComponentContext();
		inject();
	}

	private void initComponentContext() {
		// Built only once, so later attaches reuse the same wrapper; disableGetContext is read
		// from the base context at that same moment.
		if (componentContext == null) {
			componentContext = FragmentContextFactory.createContextWrapper(super.getContext(), this);
			disableGetContext = ContextChecks.isGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// While detached there is no base context, so this returns null unless ContextChecks
		// turned the fix off.
		if (super.getContext() == null && !disableGetContext) {
			return null;
		}

		initComponentContext();
		return componentContext;
	}

	@Override
	public void inject() {
		// Both onAttach overloads may run, so this flag keeps the fields from being injected
		// twice.
		if (!injected) {
			injected = true;
			((AccountFragmentInjector) ((ComponentHolder) InjectionHelper.unsafeCast(this)).generatedComponent())
					.inject((AccountDetailsFragment) InjectionHelper.unsafeCast(this));
		}
	}

	/** The fragment's Hilt component, made from its activity's on first use. */
	@Override
	public Object generatedComponent() {
		if (componentManager == null) {
			componentManager = new FragmentComponentManager(this);
		}
		return componentManager.generatedComponent();
	}

	private FragmentComponentManager componentManager;

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		return inflater.cloneInContext(FragmentContextFactory.createInflaterContext(inflater, this));
	}
}
