/*
 * Binds the mobile cash activity layout, a FrameLayout root holding one FrameLayout child with id
 * fragment_container. Both inflate overloads end in bind. bind requires that child and otherwise
 * throws a NullPointerException that names the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/activity_mobile_cash.xml (written as the view binding generator would).
 */
public final class ActivityMobileCashBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  private ActivityMobileCashBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileCashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false, so the returned view is the layout root. Adding it to parent is
    // done explicitly afterwards, and only if attachToParent is set.
    View root = inflater.inflate(R.layout.activity_mobile_cash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileCashBinding bind(@NonNull View rootView) {
    int id = 0;
    // The only failure path is a missing fragment_container: it breaks to the throw below, with id
    // still set to R.id.fragment_container.
    missingId: {
      id = R.id.fragment_container;
      android.widget.FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }
      // The cast assumes the layout root is a FrameLayout.
      return new ActivityMobileCashBinding((android.widget.FrameLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
