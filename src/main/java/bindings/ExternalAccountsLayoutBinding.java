/*
 * Gives typed access to the external-accounts section: a grouping row, a loading view, an icon,
 * title and description view, and the external accounts list. bind casts the given view to
 * LinearLayout, and the constructor looks up each child inside it once by id. The grouping row is
 * itself wrapped by GroupingRowBinding, so its arrow, count and title are reached through
 * externalAccountsGroupingRow. AccountsWidgetBinding creates this binding for its included layout.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.R;
import com.banking.bankinglibrary.ui.AccountsWidgetLoadingView;
import com.banking.bankinglibrary.ui.VerticalIconTitleDescriptionView;

/** View binding of res/layout/external_accounts_layout.xml (written as the view binding generator would). */
public final class ExternalAccountsLayoutBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final GroupingRowBinding externalAccountsGroupingRow;
  @NonNull
  public final AccountsWidgetLoadingView externalAccountsWidgetLoadingView;
  @NonNull
  public final VerticalIconTitleDescriptionView externalVerticalIconTitleDescriptionView;
  @NonNull
  public final RecyclerView externalAccountsList;

  private ExternalAccountsLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.externalAccountsGroupingRow = GroupingRowBinding.bind(rootView.findViewById(R.id.external_accounts_grouping_row));
    this.externalAccountsWidgetLoadingView = rootView.findViewById(R.id.external_accounts_widget_loading_view);
    this.externalVerticalIconTitleDescriptionView = rootView.findViewById(R.id.external_vertical_icon_title_description_view);
    this.externalAccountsList = rootView.findViewById(R.id.external_accounts_list);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Binds a view that is already inflated and creates nothing. A root that is not a LinearLayout
   * throws ClassCastException.
   */
  @NonNull
  public static ExternalAccountsLayoutBinding bind(@NonNull View rootView) {
    return new ExternalAccountsLayoutBinding((LinearLayout) rootView);
  }
}
