/*
 * Gives a Hilt-injected fragment a wrapped context and an injected component on attach. Both
 * onAttach overloads wrap the context once and inject once. androidx's onAttach(Context) also
 * calls onAttach(Activity), so the null check and the injected flag turn the second pass into a
 * no-op. getContext and the layout inflater then hand out the wrapped context, and injection
 * passes this to ProfileSwitchingDisclosureInjector as a ProfileSwitchingDisclosureFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BaseBankingFragment;

import injection.ComponentHolder;
import injection.InjectionHelper;
import injection.Preconditions;

import injectionflags.ContextChecks;
import contextwrapping.FragmentContextFactory;

public abstract class ProfileSwitchingDisclosureFragmentBase extends BaseBankingFragment implements ComponentHolder {
   private dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
   /**
    * Created once by initComponentContext and never replaced for the life of this instance.
    */
   public ContextWrapper componentContext;
   public boolean contextAttached;
   /**
    * Set before injecting, so every later onAttach skips injection.
    */
   public boolean injected = false;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initComponentContext();
      this.inject();
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      boolean sameActivity;
      // Reattaching to the same activity passes; a new activity fails the check, because the
      // wrapped context still points at the old one.
      if (this.componentContext != null && FragmentContextFactory.findActivity(this.componentContext) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initComponentContext();
      this.inject();
   }

   private void initComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentContextFactory.wrapContext(super.getContext(), this);
         // Computed only with the first wrap, from the raw context at that moment.
         this.contextAttached = ContextChecks.isGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public Context getContext() {
      // Returns null while the fragment is detached unless contextAttached was set true; otherwise
      // it lazily wraps and returns the wrapper.
      if (super.getContext() == null && !this.contextAttached) {
         return null;
      } else {
         this.initComponentContext();
         return this.componentContext;
      }
   }

   @Override
   public void inject() {
      if (!this.injected) {
         // The cast to ProfileSwitchingDisclosureFragment fails for any other subclass, so only
         // that class may extend this base.
         this.injected = true;
         ((ProfileSwitchingDisclosureInjector)((ComponentHolder)InjectionHelper.unsafeCast(this)).generatedComponent()).inject((ProfileSwitchingDisclosureFragment)InjectionHelper.unsafeCast(this));
      }

   }

   /** The fragment's Hilt component, made from its activity's on first use. */
   @Override
   public Object generatedComponent() {
      if (this.componentManager == null) {
         this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
      }
      return this.componentManager.generatedComponent();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // The clone carries the wrapped context, so inflated views see it instead of the activity's
      // raw context.
      return inflater.cloneInContext(FragmentContextFactory.wrapInflaterContext(inflater, this));
   }
}
