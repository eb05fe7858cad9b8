/*
 * Wraps the profile_linking_confirmation_layout layout, whose FrameLayout root holds a
 * ComposeView. Both inflate overloads end in bind, which finds that ComposeView by id and returns
 * the binding, or throws a NullPointerException naming the id when it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/profile_linking_confirmation_layout.xml (written as the view binding generator would).
 */
public final class ProfileLinkingConfirmationLayoutBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * Host view for Compose content; this binding only locates it and sets nothing on it.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView personalProfileLinkConfirmationComposeView;

  private ProfileLinkingConfirmationLayoutBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.compose.ui.platform.ComposeView personalProfileLinkConfirmationComposeView) {
    this.rootView = rootView;
    this.personalProfileLinkConfirmationComposeView = personalProfileLinkConfirmationComposeView;
  }

  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileLinkingConfirmationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileLinkingConfirmationLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the FrameLayout root rather than the parent;
    // adding is done below only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_linking_confirmation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileLinkingConfirmationLayoutBinding bind(@NonNull View rootView) {
    int id = 0;
    missingId: {
      id = R.id.personal_profile_link_confirmation_compose_view;
      androidx.compose.ui.platform.ComposeView personalProfileLinkConfirmationComposeView = rootView.findViewById(id);
      if (personalProfileLinkConfirmationComposeView == null) {
        break missingId;
      }
      return new ProfileLinkingConfirmationLayoutBinding((android.widget.FrameLayout) rootView, personalProfileLinkConfirmationComposeView);
    }
    // getResourceName turns the int id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
