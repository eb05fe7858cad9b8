/*
 * Gives a settings fragment manual Hilt injection. The first attach wraps the context and injects
 * once through SettingsFragmentInjector, so subclasses must be SettingsFragment. getContext and
 * the layout inflater hand out the Hilt-wrapped context. It also holds helpers that act on the
 * login service and on the shared AppSession and SessionTimer singletons.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.services.LoginService;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;

import app.session2.AppSession;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltSettingsInjectableFragment extends BaseBankingFragment implements GeneratedComponentManager<Object> {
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
        // Only a later attach to a different activity than the wrapper's fails; the first attach
        // has no wrapper yet.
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
            // The flag is read once, together with the wrapper, and decides in getContext whether
            // a detached fragment still returns the wrapper instead of null.
            isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext()
    {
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
        // The flag is set before injecting, so a repeated onAttach, through either overload, does
        // not inject twice.
        if (!injected) {
            injected = true;
            ((SettingsFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((SettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Made lazily on the first generatedComponent call, which happens from inject during onAttach.
     */
    private FragmentComponentManager componentManager;

    /** The fragment's Hilt component, made from its activity's on first use. */
    @Override
    public Object generatedComponent()
    {
        if (componentManager == null) {
            componentManager = new FragmentComponentManager(this);
        }
        return componentManager.generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle)
    {
        LayoutInflater original = super.onGetLayoutInflater(bundle);
        // The inflater is cloned into a Hilt wrapper around its own context, so views inflated for
        // this fragment can reach its component.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    /** Starts the login service with the caller's extras; results reach the listener the caller registered. */
    public void startLoginService(Intent loginIntent) {
        // Only the target class is set, so the caller's action and extras are kept; the service is
        // started from the application context rather than the activity.
        loginIntent.setClass(getApplicationContext(), LoginService.class);
        getApplicationContext().startService(loginIntent);
    }

    /** The session's biometric login flag no longer applies to the profile being left. */
    public void removeBiometricStrings() {
        AppSession.getInstance().setBiometricEnabled(false);
    }

    /** Sets the session's login state and starts its timeout over. */
    public void resetSession(boolean loggedIn) {
        // Both calls act on app-wide singletons, so the change is seen outside this fragment as
        // well.
        AppSession.getInstance().setLoggedIn(loggedIn);
        SessionTimer.getInstance().resetSession();
    }

    /** A business profile whose disclosure is not accepted cannot be switched to: OK logs out (event 8). */
    public void showConfirmationDialogForBusiness() {
        // The hosting activity must be an IFSActivityController, or the cast throws
        // ClassCastException.
        Utils.showConfirmationDialog((IFSActivityController) getActivity(),
                Utils.getStringResource(R.string.AlertTitle_Sorry),
                Utils.getStringResource(R.string.switch_profile_error_message), new DialogConfirmationEvent(8));
    }
}
