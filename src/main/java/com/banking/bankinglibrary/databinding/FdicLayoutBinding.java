/*
 * Wraps fdic_layout, whose root is a LinearLayout, and exposes no child views. Both inflate
 * overloads build the view and then go through bind, so every instance comes from bind.
 */
package com.banking.bankinglibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/fdic_layout.xml (written as the view binding generator would).
 */
public final class FdicLayoutBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;


  private FdicLayoutBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;

  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FdicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FdicLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root rather than the parent, which bind
    // needs. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fdic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FdicLayoutBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the given view is not a LinearLayout.
    return new FdicLayoutBinding((android.widget.LinearLayout) rootView);
  }
}
