/*
 * Holds typed references to the accounts widget's loading layout: two placeholder rows, each a
 * ConstraintLayout holding a MaterialCardView and a ShimmerFrameLayout, separated by a divider
 * view, all under a LinearLayout root. Both inflate overloads end in bind. bind looks up each of
 * the seven views by id and then either builds the binding or throws, naming the first id it could
 * not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/accounts_widget_loading.xml (written as the view binding generator would).
 */
public final class AccountsWidgetLoadingBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout accountsWidgetLoadingViewLayoutFirst;
  @NonNull
  public final com.google.android.material.card.MaterialCardView accountsLoadingCardViewFirst;
  @NonNull
  public final com.facebook.shimmer.ShimmerFrameLayout accountsLoadingViewShimmerLayoutFirst;
  @NonNull
  public final android.view.View divider;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout accountsWidgetLoadingViewLayoutSecond;
  @NonNull
  public final com.google.android.material.card.MaterialCardView accountsLoadingCardViewSecond;
  @NonNull
  public final com.facebook.shimmer.ShimmerFrameLayout accountsLoadingViewShimmerLayoutSecond;

  private AccountsWidgetLoadingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout accountsWidgetLoadingViewLayoutFirst, @NonNull com.google.android.material.card.MaterialCardView accountsLoadingCardViewFirst, @NonNull com.facebook.shimmer.ShimmerFrameLayout accountsLoadingViewShimmerLayoutFirst, @NonNull android.view.View divider, @NonNull androidx.constraintlayout.widget.ConstraintLayout accountsWidgetLoadingViewLayoutSecond, @NonNull com.google.android.material.card.MaterialCardView accountsLoadingCardViewSecond, @NonNull com.facebook.shimmer.ShimmerFrameLayout accountsLoadingViewShimmerLayoutSecond) {
    this.rootView = rootView;
    this.accountsWidgetLoadingViewLayoutFirst = accountsWidgetLoadingViewLayoutFirst;
    this.accountsLoadingCardViewFirst = accountsLoadingCardViewFirst;
    this.accountsLoadingViewShimmerLayoutFirst = accountsLoadingViewShimmerLayoutFirst;
    this.divider = divider;
    this.accountsWidgetLoadingViewLayoutSecond = accountsWidgetLoadingViewLayoutSecond;
    this.accountsLoadingCardViewSecond = accountsLoadingCardViewSecond;
    this.accountsLoadingViewShimmerLayoutSecond = accountsLoadingViewShimmerLayoutSecond;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountsWidgetLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach mean the returned root has no parent layout params and is
    // detached, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountsWidgetLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent to work out layout
    // params. Attaching happens separately below, so bind always receives the layout root and not
    // the parent.
    View root = inflater.inflate(R.layout.accounts_widget_loading, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountsWidgetLoadingBinding bind(@NonNull View rootView) {
    // id tracks the lookup being attempted, so after a break it still names the exact view that
    // was missing. The starting 0 is always overwritten before any break can happen.
    int id = 0;
    // The labeled block replaces a chain of early returns: any failed lookup breaks out past the
    // success return into the shared error path below.
    missingId: {
      id = R.id.accounts_widget_loading_view_layout_first;
      androidx.constraintlayout.widget.ConstraintLayout accountsWidgetLoadingViewLayoutFirst = rootView.findViewById(id);
      if (accountsWidgetLoadingViewLayoutFirst == null) {
        break missingId;
      }
      id = R.id.accounts_loading_card_view_first;
      com.google.android.material.card.MaterialCardView accountsLoadingCardViewFirst = rootView.findViewById(id);
      if (accountsLoadingCardViewFirst == null) {
        break missingId;
      }
      id = R.id.accounts_loading_view_shimmer_layout_first;
      com.facebook.shimmer.ShimmerFrameLayout accountsLoadingViewShimmerLayoutFirst = rootView.findViewById(id);
      if (accountsLoadingViewShimmerLayoutFirst == null) {
        break missingId;
      }
      id = R.id.divider;
      android.view.View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.accounts_widget_loading_view_layout_second;
      androidx.constraintlayout.widget.ConstraintLayout accountsWidgetLoadingViewLayoutSecond = rootView.findViewById(id);
      if (accountsWidgetLoadingViewLayoutSecond == null) {
        break missingId;
      }
      id = R.id.accounts_loading_card_view_second;
      com.google.android.material.card.MaterialCardView accountsLoadingCardViewSecond = rootView.findViewById(id);
      if (accountsLoadingCardViewSecond == null) {
        break missingId;
      }
      id = R.id.accounts_loading_view_shimmer_layout_second;
      com.facebook.shimmer.ShimmerFrameLayout accountsLoadingViewShimmerLayoutSecond = rootView.findViewById(id);
      if (accountsLoadingViewShimmerLayoutSecond == null) {
        break missingId;
      }
      // Reached only when all seven lookups found a view. The cast assumes the layout root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new AccountsWidgetLoadingBinding((android.widget.LinearLayout) rootView, accountsWidgetLoadingViewLayoutFirst, accountsLoadingCardViewFirst, accountsLoadingViewShimmerLayoutFirst, divider, accountsWidgetLoadingViewLayoutSecond, accountsLoadingCardViewSecond, accountsLoadingViewShimmerLayoutSecond);
    }
    // Example: if the divider is absent, id still equals R.id.divider, so the message carries that
    // id's full resource name in package:type/entry form. The four views found earlier are simply
    // discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
