package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import cn.c_2;
import cn.d_2;
import cn.e_2;

import com.banking.bankinglibrary.controller.BaseFragment;

import zm.f_2;

public abstract class HiltBaseFragment2 extends BaseFragment {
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
    // The message says a retained fragment must not attach to a different activity than the one
    // its wrapper was built for.
    d_2.c((contextWrapper == null) || (f_2.d(contextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  private void ensureContextWrapper() {
    // The wrapper is built only once; later attaches reuse it.
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.getContext(), this);
      wrapperFromParent = vm.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null while detached, unless the wrapper came from the parent.
    if (super.getContext() == null && !wrapperFromParent) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public void inject() {
    // The flag keeps injection to a single run, because both onAttach overloads call this.
    if (!injected) {
      injected = true;
      ((InjectedFragmentInjector) ((c_2) e_2.a(this)).X0()).inject((InjectedFragment) e_2.a(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    final LayoutInflater base = super.onGetLayoutInflater(savedInstanceState);
    return base.cloneInContext(f_2.c(base, this));
  }
}
