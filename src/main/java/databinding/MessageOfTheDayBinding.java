/*
 * Wraps the message_of_the_day layout, exposing its LinearLayout root and two TextViews, title and
 * message. Inflation ends in bind, which looks up title then message and throws for the first one
 * missing instead of returning a binding with a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/message_of_the_day.xml (written as the view binding generator would).
 */
public final class MessageOfTheDayBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.TextView message;

  private MessageOfTheDayBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView title, @NonNull android.widget.TextView message) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageOfTheDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageOfTheDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.message_of_the_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageOfTheDayBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so the throw can name it; if title is found and message is not, id
    // is R.id.message when the block breaks. The 0 is never used, since every break follows an
    // assignment.
    int id = 0;
    missingId: {
      id = R.id.title;
      android.widget.TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      id = R.id.message;
      android.widget.TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }
      return new MessageOfTheDayBinding((android.widget.LinearLayout) rootView, title, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
