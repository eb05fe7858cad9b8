/*
 * Binds the scheduled_transfer_header layout: a LinearLayout root that holds a TextView and a
 * plain View. bind resolves both by id and breaks out of a labeled block at the first absent one,
 * so the error can name it. Both inflate overloads funnel into bind, and the holder keeps only
 * these three final references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/scheduled_transfer_header.xml (written as the view binding generator would).
 */
public final class ScheduledTransferHeaderBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView title;
  /**
   * Typed as plain View, so a view of any class under R.id.divider_expired satisfies the lookup.
   */
  @NonNull
  public final android.view.View dividerExpired;

  private ScheduledTransferHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView title, @NonNull android.view.View dividerExpired) {
    this.rootView = rootView;
    this.title = title;
    this.dividerExpired = dividerExpired;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduledTransferHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduledTransferHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scheduled_transfer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduledTransferHeaderBinding bind(@NonNull View rootView) {
    // Starts at 0 but is overwritten before each lookup, so the error path never sees 0. If title
    // is found and divider_expired is not, the name in the message comes from
    // R.id.divider_expired.
    int id = 0;
    missingId: {
      id = R.id.title;
      android.widget.TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      id = R.id.divider_expired;
      android.view.View dividerExpired = rootView.findViewById(id);
      if (dividerExpired == null) {
        break missingId;
      }
      return new ScheduledTransferHeaderBinding((android.widget.LinearLayout) rootView, title, dividerExpired);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
