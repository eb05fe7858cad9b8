/*
 * Base fragment that gives its subclass a Hilt fragment component and injects it on attach. Either
 * onAttach overload wraps the host context once through FragmentComponentManager, then runs
 * injectMembers, which takes the component from componentManager, casts it to
 * TransferDetailInjector and injects this object as a TransferDetailFragment. getContext and
 * onGetLayoutInflater both hand out wrappers bound to this fragment, so callers and inflated views
 * reach the same component. hostContext, contextAttached and injected are set on first attach and
 * never reset in this class.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.banking.bankinglibrary.controller.BaseBankingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltInjectableFragment extends BaseBankingFragment implements GeneratedComponentManager<Object> {
    /**
     * Made once in ensureContext and kept across later attaches; onAttach(Activity) checks that it
     * still resolves to the same activity.
     */
    public ContextWrapper hostContext;
    /**
     * Read from FragmentGetContextFix when the wrapper is made; when true, getContext keeps
     * returning the wrapper after the superclass context is gone.
     */
    public boolean contextAttached;
    /**
     * Keeps injectMembers to a single inject call per instance, even when both onAttach overloads
     * run during one attach.
     */
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectMembers();
    }

    @SuppressWarnings({"deprecation", "RestrictTo"})
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The expression holds on first attach, or when FragmentComponentManager.findActivity of the
        // stored wrapper gives back this same activity.
        Preconditions.checkState(hostContext == null || FragmentComponentManager.findActivity(hostContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectMembers();
    }

    private void ensureContext() {
        if (hostContext == null) {
            hostContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Gives null before the first attach, and after detach unless contextAttached was set;
        // otherwise the wrapper is returned, made on demand if still missing.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }
        ensureContext();
        return hostContext;
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            // The flag is set before the casts, so this object must be a TransferDetailFragment
            // and the component a TransferDetailInjector; if a cast throws, later calls do not try
            // again.
            injected = true;
            ((TransferDetailInjector) (((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())).inject((TransferDetailFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Field initializers run during construction, so the manager is ready before any lifecycle
     * callback uses generatedComponent.
     */
    private final FragmentComponentManager componentManager = new FragmentComponentManager(this);

    /** The fragment's Hilt component, made from its activity's on first use. */
    @Override
    public Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call clones the inflater into a context wrapper bound to this fragment, so views
        // inflated through it can reach the fragment's component.
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }
}
