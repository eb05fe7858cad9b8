/*
 * Binds the other-accounts section. bind casts the included view to LinearLayout, and the
 * constructor finds within it a grouping row, wrapped by GroupingRowBinding, and the other
 * accounts list. AccountsWidgetBinding builds it from its other_accounts_layout include, so
 * callers reach these views through otherAccountsLayout.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.R;

/** View binding of res/layout/other_accounts_layout.xml (written as the view binding generator would). */
public final class OtherAccountsLayoutBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final GroupingRowBinding otherAccountsGroupingRow;
  @NonNull
  public final RecyclerView otherAccountsList;

  private OtherAccountsLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.otherAccountsGroupingRow = GroupingRowBinding.bind(rootView.findViewById(R.id.other_accounts_grouping_row));
    this.otherAccountsList = rootView.findViewById(R.id.other_accounts_list);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherAccountsLayoutBinding bind(@NonNull View rootView) {
    return new OtherAccountsLayoutBinding((LinearLayout) rootView);
  }
}
