/*
 * Binds the rdc_check_deposit layout, exposing its FrameLayout root and an optional FrameLayout
 * child. bind makes no presence check, so it does not throw for an absent child. The holder is
 * built from whatever the lookup returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/rdc_check_deposit.xml (written as the view binding generator would).
 */
public final class RDCCheckDepositBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @Nullable
  public final android.widget.FrameLayout rdcContainer;

  private RDCCheckDepositBinding(@NonNull android.widget.FrameLayout rootView, @Nullable android.widget.FrameLayout rdcContainer) {
    this.rootView = rootView;
    this.rdcContainer = rdcContainer;
  }

  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RDCCheckDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RDCCheckDepositBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rdc_check_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RDCCheckDepositBinding bind(@NonNull View rootView) {
    // findViewById returns null when no view carries R.id.rdc_container, and that null is stored
    // as is, so callers must check rdcContainer before they use it.
    android.widget.FrameLayout rdcContainer = rootView.findViewById(R.id.rdc_container);
    return new RDCCheckDepositBinding((android.widget.FrameLayout) rootView, rdcContainer);
  }
}
