/*
 * Wraps the expired_header layout, exposing its LinearLayout root and its header TextView as typed
 * fields. Both inflate overloads end in bind, which looks the child up by id once and either
 * returns a binding or throws naming the id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/expired_header.xml (written as the view binding generator would).
 */
public final class ExpiredHeaderBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView header;

  private ExpiredHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpiredHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpiredHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can resolve the root's layout params; attachToRoot
    // stays false and the add happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.expired_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpiredHeaderBinding bind(@NonNull View rootView) {
    int id = 0;
    missingId: {
      id = R.id.header;
      android.widget.TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ExpiredHeaderBinding((android.widget.LinearLayout) rootView, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
