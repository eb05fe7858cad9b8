/*
 * Binds the alert layout: a LinearLayout root with an icon ImageView and title and subtitle
 * TextViews. bind looks up the three children in that order, stops at the first one missing and
 * reports it by resource name. Both inflate overloads end in bind, so any binding they return
 * holds all three views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/alert.xml (written as the view binding generator would).
 */
public final class AlertBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView alertIcon;
  @NonNull
  public final android.widget.TextView alertTitle;
  @NonNull
  public final android.widget.TextView alertSubtitle;

  private AlertBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView alertIcon, @NonNull android.widget.TextView alertTitle, @NonNull android.widget.TextView alertSubtitle) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.alertTitle = alertTitle;
    this.alertSubtitle = alertSubtitle;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller receives a detached root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root. When attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so the throw below names the one that failed. For
    // example, a layout lacking alert_subtitle passes the first two checks and fails with
    // alert_subtitle's resource name.
    int id = 0;
    missingId: {
      id = R.id.alert_icon;
      android.widget.ImageView alertIcon = rootView.findViewById(id);
      if (alertIcon == null) {
        break missingId;
      }
      id = R.id.alert_title;
      android.widget.TextView alertTitle = rootView.findViewById(id);
      if (alertTitle == null) {
        break missingId;
      }
      id = R.id.alert_subtitle;
      android.widget.TextView alertSubtitle = rootView.findViewById(id);
      if (alertSubtitle == null) {
        break missingId;
      }
      // Reached only after all three lookups succeed. The cast expects a LinearLayout root.
      return new AlertBinding((android.widget.LinearLayout) rootView, alertIcon, alertTitle, alertSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
