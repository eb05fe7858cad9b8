/*
 * Wraps the icon_message_view layout, whose root is a MaterialCardView holding a ConstraintLayout,
 * an icon ImageView, a divider View and a message TextView. Both inflate overloads end in bind,
 * which resolves the four ids in order and builds the binding only when all are found, otherwise
 * throwing with the first absent id's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/icon_message_view.xml (written as the view binding generator would).
 */
public final class IconMessageViewBinding {
  @NonNull
  private final com.google.android.material.card.MaterialCardView rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout iconMessageLayout;
  @NonNull
  public final android.widget.ImageView icon;
  @NonNull
  public final android.view.View verticalDivider;
  @NonNull
  public final android.widget.TextView messageText;

  private IconMessageViewBinding(@NonNull com.google.android.material.card.MaterialCardView rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout iconMessageLayout, @NonNull android.widget.ImageView icon, @NonNull android.view.View verticalDivider, @NonNull android.widget.TextView messageText) {
    this.rootView = rootView;
    this.iconMessageLayout = iconMessageLayout;
    this.icon = icon;
    this.verticalDivider = verticalDivider;
    this.messageText = messageText;
  }

  @NonNull
  public com.google.android.material.card.MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IconMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconMessageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the card itself; the optional add below then
    // attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.icon_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconMessageViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before searching, so a break leaves the failed one in place;
    // the 0 never reaches getResourceName because every break follows an assignment.
    int id = 0;
    missingId: {
      id = R.id.icon_message_layout;
      androidx.constraintlayout.widget.ConstraintLayout iconMessageLayout = rootView.findViewById(id);
      if (iconMessageLayout == null) {
        break missingId;
      }
      id = R.id.icon;
      android.widget.ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.vertical_divider;
      android.view.View verticalDivider = rootView.findViewById(id);
      if (verticalDivider == null) {
        break missingId;
      }
      id = R.id.message_text;
      android.widget.TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }
      // The cast fails with ClassCastException if the layout root is not a MaterialCardView.
      return new IconMessageViewBinding((com.google.android.material.card.MaterialCardView) rootView, iconMessageLayout, icon, verticalDivider, messageText);
    }
    // getResourceName gives the package:type/entry form, so a missing icon is reported by its full
    // resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
