/*
 * Wraps the header layout, exposing its LinearLayout root, a divider View and a title TextView.
 * Inflation funnels into bind, which resolves the two ids in a fixed order and stops at the first
 * one absent, throwing an exception that names it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/header.xml (written as the view binding generator would).
 */
public final class HeaderBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.view.View headerDivider;
  @NonNull
  public final android.widget.TextView headerTitle;

  private HeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View headerDivider, @NonNull android.widget.TextView headerTitle) {
    this.rootView = rootView;
    this.headerDivider = headerDivider;
    this.headerTitle = headerTitle;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; with attachToParent true the view is added
    // below, so a null parent is then not allowed.
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the missing view; the 0 is
    // overwritten before any break. If header_divider is found but header_title is not, the
    // message names header_title.
    int id = 0;
    missingId: {
      id = R.id.header_divider;
      android.view.View headerDivider = rootView.findViewById(id);
      if (headerDivider == null) {
        break missingId;
      }
      id = R.id.header_title;
      android.widget.TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }
      return new HeaderBinding((android.widget.LinearLayout) rootView, headerDivider, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
