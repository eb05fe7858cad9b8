/*
 * Gives a fragment Hilt field injection by hand. The first onAttach wraps the context in a Hilt
 * context wrapper and injects once through the component built from the activity's component.
 * getContext and the layout inflater both hand out Hilt-wrapped contexts, so views and later code
 * see the fragment component. Subclasses must be SsoBrowserFragment, since inject casts this to
 * that type.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BaseBankingFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltInjectableFragment2 extends BaseBankingFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public boolean isHiltContext;
    public boolean injected = false;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Fails only when a later attach comes from a different activity than the one the wrapper
        // was made for; the first attach passes because no wrapper exists yet.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    private void ensureContextWrapper()
    {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext()
    {
        // After detach this returns null unless the recorded flag is set, in which case the cached
        // wrapper is returned.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    // Injects dependencies only once per instance.
    @Override
    public void inject()
    {
        if (!injected) {
            injected = true;
            ((SsoBrowserFragmentInjector)((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((SsoBrowserFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Created with the instance, before any onAttach, so generatedComponent can be called from
     * inject.
     */
    private final FragmentComponentManager componentManager = new FragmentComponentManager(this);

    /** The fragment's Hilt component, made from its activity's. */
    @Override
    public Object generatedComponent()
    {
        return componentManager.generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle)
    {
        LayoutInflater original = super.onGetLayoutInflater(bundle);
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }
}
