/*
 * Inflates the account preferences layout and finds each of its views by id once, keeping them as
 * fields for the screen code. The toolbar include gets its own nested binding. Each section has a
 * title, a loading view, an error view and a list view. inflate is the only way to create one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.ui.AccountsWidgetLoadingView;
import com.banking.bankinglibrary.ui.VerticalIconTitleDescriptionView;
import com.banking.settings.accountpreferences.views.AccountPreferencesView;
import com.banking.settings.accountpreferences.views.PreferencesHeaderView;

/**
 * View binding of res/layout/account_preferences.xml (written as the view binding generator would).
 */
public final class AccountPreferencesBinding {
  /**
   * The inflated layout's root, handed out by getRoot; it is not attached to any parent.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final AccountPreferencesToolbarBinding toolbarLayout;
  @NonNull
  public final PreferencesHeaderView preferencesHeaderView;
  @NonNull
  public final VerticalIconTitleDescriptionView acpConfigError;
  @NonNull
  public final TextView internalAccountTxt;
  @NonNull
  public final AccountsWidgetLoadingView internalAccountsLoading;
  @NonNull
  public final VerticalIconTitleDescriptionView internalAccountError;
  @NonNull
  public final AccountPreferencesView internalAccountsView;
  @NonNull
  public final AccountsWidgetLoadingView additionalAccountsLoading;
  @NonNull
  public final TextView externalAccountTxt;
  @NonNull
  public final AccountsWidgetLoadingView externalAccountsLoading;
  @NonNull
  public final VerticalIconTitleDescriptionView externalAccountError;
  @NonNull
  public final AccountPreferencesView externalAccountsView;

  /**
   * Private, so the root always comes from inflate.
   */
  private AccountPreferencesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The toolbar is an included layout, so it is bound separately, starting from the
    // toolbar_layout view.
    this.toolbarLayout = AccountPreferencesToolbarBinding.bind(rootView.findViewById(R.id.toolbar_layout));
    this.preferencesHeaderView = rootView.findViewById(R.id.preferences_header_view);
    // Error view for the preferences configuration itself, separate from the two per-section error
    // views.
    this.acpConfigError = rootView.findViewById(R.id.acp_config_error);
    this.internalAccountTxt = rootView.findViewById(R.id.internal_account_txt);
    this.internalAccountsLoading = rootView.findViewById(R.id.internal_accounts_loading);
    this.internalAccountError = rootView.findViewById(R.id.internal_account_error);
    // internalAccountsView and externalAccountsView are two instances of the same list view, one
    // per section.
    this.internalAccountsView = rootView.findViewById(R.id.internal_accounts_view);
    // A third loading view, placed between the internal and external sections.
    this.additionalAccountsLoading = rootView.findViewById(R.id.additional_accounts_loading);
    this.externalAccountTxt = rootView.findViewById(R.id.external_account_txt);
    this.externalAccountsLoading = rootView.findViewById(R.id.external_accounts_loading);
    this.externalAccountError = rootView.findViewById(R.id.external_account_error);
    this.externalAccountsView = rootView.findViewById(R.id.external_accounts_view);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false leaves the view detached, and the root's layout_ attributes
    // are not applied. The cast needs the layout's root to be a LinearLayout.
    return new AccountPreferencesBinding((LinearLayout) inflater.inflate(R.layout.account_preferences, null, false));
  }
}
