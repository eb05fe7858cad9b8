/*
 * Wraps the legacy_login layout, exposing its LinearLayout root and a biometric button
 * LinearLayout with its icon ImageView and label TextView. Inflation goes through bind, which
 * checks the three ids in order, returning a binding when all exist and otherwise throwing a
 * NullPointerException that names the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/legacy_login.xml (written as the view binding generator would).
 */
public final class LegacyLoginBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout biometricButton;
  @NonNull
  public final android.widget.ImageView biometricIcon;
  @NonNull
  public final android.widget.TextView biometricLabel;

  private LegacyLoginBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout biometricButton, @NonNull android.widget.ImageView biometricIcon, @NonNull android.widget.TextView biometricLabel) {
    this.rootView = rootView;
    this.biometricButton = biometricButton;
    this.biometricIcon = biometricIcon;
    this.biometricLabel = biometricLabel;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attachToRoot stays false so the returned view is the
    // layout root that bind casts, and attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.legacy_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyLoginBinding bind(@NonNull View rootView) {
    int id = 0;
    // The labeled block acts as a single exit for every failed lookup: each break skips the
    // constructor and lands on the throw below with id still set to the view that was not found,
    // e.g. biometric_label when the button and icon exist but the label does not.
    missingId: {
      id = R.id.biometric_button;
      android.widget.LinearLayout biometricButton = rootView.findViewById(id);
      if (biometricButton == null) {
        break missingId;
      }
      id = R.id.biometric_icon;
      android.widget.ImageView biometricIcon = rootView.findViewById(id);
      if (biometricIcon == null) {
        break missingId;
      }
      id = R.id.biometric_label;
      android.widget.TextView biometricLabel = rootView.findViewById(id);
      if (biometricLabel == null) {
        break missingId;
      }
      return new LegacyLoginBinding((android.widget.LinearLayout) rootView, biometricButton, biometricIcon, biometricLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
