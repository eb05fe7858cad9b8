/*
 * Binds the card hub layout, a LinearLayout root whose toolbar_layout child is wrapped in a nested
 * CardHubToolbarBinding. bind finds that child by id and hands it to CardHubToolbarBinding.bind
 * for the toolbar's own fields. If the child is absent, it throws naming toolbar_layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/card_hub.xml (written as the view binding generator would).
 */
public final class CardHubBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * A nested binding rather than a raw view, so callers reach the toolbar through
   * toolbarLayout.cardHubToolbar or toolbarLayout.getRoot().
   */
  @NonNull
  public final CardHubToolbarBinding toolbarLayout;

  private CardHubBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CardHubToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardHubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardHubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the returned view is the layout root that bind expects. Attaching to
    // parent is done below when requested.
    View root = inflater.inflate(R.layout.card_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardHubBinding bind(@NonNull View rootView) {
    int id = 0;
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayoutView = rootView.findViewById(id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      // The view found under toolbar_layout must itself be a Toolbar, because
      // CardHubToolbarBinding.bind casts its argument to one.
      CardHubToolbarBinding toolbarLayout = CardHubToolbarBinding.bind(toolbarLayoutView);
      return new CardHubBinding((android.widget.LinearLayout) rootView, toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
