/*
 * Wraps the no_messages layout, exposing its LinearLayout root, a footer divider View and a
 * TextView for the empty-list text. Inflation ends in bind, which looks up footer_divider then
 * no_messages_text and throws for the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/no_messages.xml (written as the view binding generator would).
 */
public final class NoMessagesBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.view.View footerDivider;
  @NonNull
  public final android.widget.TextView noMessagesText;

  private NoMessagesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View footerDivider, @NonNull android.widget.TextView noMessagesText) {
    this.rootView = rootView;
    this.footerDivider = footerDivider;
    this.noMessagesText = noMessagesText;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; the add below runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.no_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoMessagesBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the throw can name it; with footer_divider present and
    // no_messages_text absent, the message names no_messages_text. The 0 never reaches the throw.
    int id = 0;
    missingId: {
      id = R.id.footer_divider;
      android.view.View footerDivider = rootView.findViewById(id);
      if (footerDivider == null) {
        break missingId;
      }
      id = R.id.no_messages_text;
      android.widget.TextView noMessagesText = rootView.findViewById(id);
      if (noMessagesText == null) {
        break missingId;
      }
      return new NoMessagesBinding((android.widget.LinearLayout) rootView, footerDivider, noMessagesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
