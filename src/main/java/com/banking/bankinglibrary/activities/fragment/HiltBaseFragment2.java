/*
 * A base P2P fragment that builds its own Hilt component from the host activity through a
 * FragmentComponentManager. It wraps its context and its layout inflater in a component context
 * wrapper, so lookups and inflated views see that component. Both onAttach overloads create the
 * wrapper if it is missing and then call inject. inject runs once: it casts the component to
 * P2PErrorListener and hands it this fragment. Helpers read the P2P institution data from
 * AppSession and select a tab on the hosting P2PActivity.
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

import app.session2.AppSession;

import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltBaseFragment2 extends BaseBankingFragment implements GeneratedComponentManager<Object> {
  public ContextWrapper contextWrapper;

  public boolean wrapperFromParent;

  public boolean injected = false;

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // Fails when the fragment is re-attached to a different activity from the one its existing
    // wrapper was built from.
    Preconditions.checkState((contextWrapper == null) || (FragmentComponentManager.findActivity(contextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  private void ensureContextWrapper() {
    // Built only once; wrapperFromParent records whether FragmentGetContextFix is disabled for the
    // host context.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      wrapperFromParent = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null while detached unless wrapperFromParent is true, in which case the wrapper is
    // created or reused.
    if (super.getContext() == null && !wrapperFromParent) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public void inject() {
    // The flag limits the component call to one, even though both onAttach overloads call inject.
    if (!injected) {
      injected = true;
      ((P2PErrorListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).onP2PErrorReady((P2PErrorFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  private final FragmentComponentManager componentManager = new FragmentComponentManager(this);

  /** The fragment's Hilt component, made from its activity's. */
  @Override
  public Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  /** The P2P service's details of the institution (its support phone number), when the session has them. */
  public P2PFIDataContainer getFIDataContainer() {
    return (P2PFIDataContainer) AppSession.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
  }

  /** Marks the P2P screen's tab of that index (0 the pay tab) as the one selected. */
  public void selectTab(int index) {
    ((P2PActivity) getActivity()).getP2PFragment().selectTab(index);
  }

  /** @return true when the fragment took the back press */
  public boolean handleBack() {
    return false;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    final LayoutInflater base = super.onGetLayoutInflater(savedInstanceState);
    // Clones the base inflater over a fresh component context wrapper so that inflated views get
    // that context.
    return base.cloneInContext(FragmentComponentManager.createContextWrapper(base, this));
  }
}
