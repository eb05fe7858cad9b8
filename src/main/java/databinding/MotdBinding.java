/*
 * Wraps the motd layout, whose root is a CardView holding a title TextView. Both inflate overloads
 * call bind, which finds motd_title and returns the binding or throws naming the id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/motd.xml (written as the view binding generator would).
 */
public final class MotdBinding {
  @NonNull
  private final androidx.cardview.widget.CardView rootView;

  @NonNull
  public final android.widget.TextView motdTitle;

  private MotdBinding(@NonNull androidx.cardview.widget.CardView rootView, @NonNull android.widget.TextView motdTitle) {
    this.rootView = rootView;
    this.motdTitle = motdTitle;
  }

  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MotdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MotdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params; attachToParent true adds the card afterwards and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.motd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MotdBinding bind(@NonNull View rootView) {
    int id = 0;
    missingId: {
      id = R.id.motd_title;
      android.widget.TextView motdTitle = rootView.findViewById(id);
      if (motdTitle == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout root is not a CardView.
      return new MotdBinding((androidx.cardview.widget.CardView) rootView, motdTitle);
    }
    // Reached only through the break above, with id holding R.id.motd_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
