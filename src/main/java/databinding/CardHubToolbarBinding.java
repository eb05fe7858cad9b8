/*
 * Binds the card hub toolbar layout, whose root is the Toolbar itself, so the binding needs no
 * child lookups: rootView and cardHubToolbar hold the same object. It serves both standalone
 * inflation and, through bind, the toolbar included in the card hub layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/card_hub_toolbar.xml (written as the view binding generator would).
 */
public final class CardHubToolbarBinding {
  @NonNull
  private final androidx.appcompat.widget.Toolbar rootView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar cardHubToolbar;

  private CardHubToolbarBinding(@NonNull androidx.appcompat.widget.Toolbar rootView, @NonNull androidx.appcompat.widget.Toolbar cardHubToolbar) {
    this.rootView = rootView;
    this.cardHubToolbar = cardHubToolbar;
  }

  @NonNull
  public androidx.appcompat.widget.Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CardHubToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardHubToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the Toolbar root, which bind casts.
    View root = inflater.inflate(R.layout.card_hub_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardHubToolbarBinding bind(@NonNull View rootView) {
    // The explicit null check throws a NullPointerException labelled "rootView" before the cast. A
    // non-null view that is not a Toolbar instead fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The layout's root is the toolbar itself (an include may give it another id).
    androidx.appcompat.widget.Toolbar cardHubToolbar = (androidx.appcompat.widget.Toolbar) rootView;
    // The same toolbar is passed as both root and field.
    return new CardHubToolbarBinding(cardHubToolbar, cardHubToolbar);
  }
}
