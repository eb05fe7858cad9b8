/*
 * Wraps the mfa_edit_add_options_controller layout, exposing only its LinearLayout root since the
 * binding holds no child views. Both inflate overloads end in bind, which does no id lookups and
 * so cannot throw NullPointerException for a missing child.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/mfa_edit_add_options_controller.xml (written as the view binding generator would).
 */
public final class MfaEditAddOptionsControllerBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;


  private MfaEditAddOptionsControllerBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;

  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MfaEditAddOptionsControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MfaEditAddOptionsControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root itself is returned; attachToParent true adds it below and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.mfa_edit_add_options_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MfaEditAddOptionsControllerBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new MfaEditAddOptionsControllerBinding((android.widget.LinearLayout) rootView);
  }
}
