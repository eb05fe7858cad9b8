/*
 * Binds the vertical_icon_title_description layout, whose root is a MaterialCardView, to five
 * typed child references. bind validates only the ConstraintLayout and the MaterialButton, and
 * throws a NullPointerException naming the first absent one. It passes both to the constructor,
 * which resolves icon, title and description itself from the card root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/vertical_icon_title_description.xml (written as the view binding generator would).
 */
public final class VerticalIconTitleDescriptionBinding {
  @NonNull
  private final com.google.android.material.card.MaterialCardView rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout verticalIconTitleDescriptionLayout;
  @NonNull
  public final com.google.android.material.button.MaterialButton tryAgainButton;

  /**
   * Unlike the two fields above, these three are not passed in. The constructor assigns them from
   * its own findViewById calls, and bind makes no presence check for their ids.
   */
  @NonNull
  public final android.view.View icon;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView description;

  private VerticalIconTitleDescriptionBinding(@NonNull com.google.android.material.card.MaterialCardView rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout verticalIconTitleDescriptionLayout, @NonNull com.google.android.material.button.MaterialButton tryAgainButton) {
    this.rootView = rootView;
    this.verticalIconTitleDescriptionLayout = verticalIconTitleDescriptionLayout;
    this.tryAgainButton = tryAgainButton;
    // These lookups search the card's subtree, so they see the same tree as the checked children.
    // icon is typed as plain View, so a view of any class under R.id.icon fits.
    this.icon = rootView.findViewById(R.id.icon);
    this.title = rootView.findViewById(R.id.title);
    this.description = rootView.findViewById(R.id.description);
  }

  @NonNull
  public com.google.android.material.card.MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalIconTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalIconTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vertical_icon_title_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalIconTitleDescriptionBinding bind(@NonNull View rootView) {
    // With two checks, the message names vertical_icon_title_description_layout when that view is
    // absent, and try_again_button when only the button is.
    int id = 0;
    missingId: {
      id = R.id.vertical_icon_title_description_layout;
      androidx.constraintlayout.widget.ConstraintLayout verticalIconTitleDescriptionLayout = rootView.findViewById(id);
      if (verticalIconTitleDescriptionLayout == null) {
        break missingId;
      }
      id = R.id.try_again_button;
      com.google.android.material.button.MaterialButton tryAgainButton = rootView.findViewById(id);
      if (tryAgainButton == null) {
        break missingId;
      }
      return new VerticalIconTitleDescriptionBinding((com.google.android.material.card.MaterialCardView) rootView, verticalIconTitleDescriptionLayout, tryAgainButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
