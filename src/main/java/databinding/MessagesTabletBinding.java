/*
 * Wraps the messages_tablet layout, exposing its FrameLayout root, a CardView and a RecyclerView.
 * Inflation goes through bind, which looks up card_view then recycler_view and throws for the
 * first one not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/messages_tablet.xml (written as the view binding generator would).
 */
public final class MessagesTabletBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final androidx.cardview.widget.CardView cardView;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private MessagesTabletBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.cardview.widget.CardView cardView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesTabletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params; the add is done separately below when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.messages_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesTabletBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; if card_view exists but recycler_view does not, the break
    // leaves R.id.recycler_view here and the message names it. The 0 is overwritten before any
    // break.
    int id = 0;
    missingId: {
      id = R.id.card_view;
      androidx.cardview.widget.CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      // Fails with ClassCastException if the root is not a FrameLayout.
      return new MessagesTabletBinding((android.widget.FrameLayout) rootView, cardView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
