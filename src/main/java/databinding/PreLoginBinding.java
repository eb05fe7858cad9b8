/*
 * Wraps the pre_login layout, exposing only its FrameLayout root with no child fields. bind does
 * no id lookups, so the only failure it can raise is a ClassCastException when the root is not a
 * FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/pre_login.xml (written as the view binding generator would).
 */
public final class PreLoginBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;


  private PreLoginBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;

  }

  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true adds the view below and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pre_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreLoginBinding bind(@NonNull View rootView) {
    return new PreLoginBinding((android.widget.FrameLayout) rootView);
  }
}
