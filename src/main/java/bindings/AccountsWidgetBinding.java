/*
 * Holds typed references to the views of the accounts widget layout, so callers reach each part
 * without looking up ids themselves. inflate builds the layout, adds its root to the parent only
 * when asked, and hands that root to the private constructor, which looks up each child by id
 * once. The two included sections, other accounts and external accounts, are wrapped in their own
 * bindings, so their children are reached as nested fields. getRoot returns the LinearLayout that
 * the caller shows.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.R;
import com.banking.accounts.ui.TextCardView;
import com.banking.bankinglibrary.ui.AccountsWidgetLoadingView;
import com.banking.bankinglibrary.ui.VerticalIconTitleDescriptionView;

/** View binding of res/layout/accounts_widget.xml (written as the view binding generator would). */
public final class AccountsWidgetBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final AccountsWidgetLoadingView internalAccountsLoadingView;
  @NonNull
  public final VerticalIconTitleDescriptionView verticalIconTitleDescriptionView;
  @NonNull
  public final RecyclerView favoriteAccountsList;
  @NonNull
  public final OtherAccountsLayoutBinding otherAccountsLayout;
  @NonNull
  public final TextCardView regDDTextCardView;
  @NonNull
  public final FrameLayout utilityCardContainer;
  @NonNull
  public final TextCardView utilityCardView;
  @NonNull
  public final ExternalAccountsLayoutBinding externalAccountsLayout;

  /**
   * Every lookup runs once here against the inflated root. A root that is not a LinearLayout fails
   * at the cast in inflate before this runs.
   */
  private AccountsWidgetBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.internalAccountsLoadingView = rootView.findViewById(R.id.internal_accounts_loading_view);
    this.verticalIconTitleDescriptionView = rootView.findViewById(R.id.vertical_icon_title_description_view);
    this.favoriteAccountsList = rootView.findViewById(R.id.favorite_accounts_list);
    // Finds the included section's root by its include id and binds that section's children. They
    // are reached through otherAccountsLayout, not as fields of this class.
    this.otherAccountsLayout = OtherAccountsLayoutBinding.bind(rootView.findViewById(R.id.other_accounts_layout));
    this.regDDTextCardView = rootView.findViewById(R.id.reg_d_d_text_card_view);
    this.utilityCardContainer = rootView.findViewById(R.id.utility_card_container);
    this.utilityCardView = rootView.findViewById(R.id.utility_card_view);
    this.externalAccountsLayout = ExternalAccountsLayoutBinding.bind(rootView.findViewById(R.id.external_accounts_layout));
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountsWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout params for the root. The root is then added by
    // hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.accounts_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new AccountsWidgetBinding((LinearLayout) root);
  }
}
