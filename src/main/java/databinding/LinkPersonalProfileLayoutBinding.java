/*
 * Wraps the link_personal_profile_layout layout, whose FrameLayout root holds a ComposeView. Both
 * inflate overloads call bind, which finds that ComposeView by id and returns the binding, or
 * throws naming the id if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/link_personal_profile_layout.xml (written as the view binding generator would).
 */
public final class LinkPersonalProfileLayoutBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * Host view for Compose content; the binding only locates it and sets nothing on it.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView linkPersonalProfileComposeView;

  private LinkPersonalProfileLayoutBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.compose.ui.platform.ComposeView linkPersonalProfileComposeView) {
    this.rootView = rootView;
    this.linkPersonalProfileComposeView = linkPersonalProfileComposeView;
  }

  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkPersonalProfileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkPersonalProfileLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the FrameLayout root, not the parent, is returned for bind to
    // cast; adding happens only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.link_personal_profile_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkPersonalProfileLayoutBinding bind(@NonNull View rootView) {
    int id = 0;
    missingId: {
      id = R.id.link_personal_profile_compose_view;
      androidx.compose.ui.platform.ComposeView linkPersonalProfileComposeView = rootView.findViewById(id);
      if (linkPersonalProfileComposeView == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new LinkPersonalProfileLayoutBinding((android.widget.FrameLayout) rootView, linkPersonalProfileComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
