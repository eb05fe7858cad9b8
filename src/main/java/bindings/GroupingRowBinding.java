/*
 * Binds a grouping row whose root ConstraintLayout is itself the included view, so groupingRow and
 * getRoot return the same object. bind casts the view, and the constructor finds the arrow, count
 * and title inside it once. ExternalAccountsLayoutBinding and OtherAccountsLayoutBinding each bind
 * one of these from their own include id.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.banking.R;

/**
 * View binding of res/layout/grouping_row.xml, included by its own id (written as the view binding
 * generator would).
 */
public final class GroupingRowBinding {
  @NonNull
  public final ConstraintLayout groupingRow;
  @NonNull
  public final ImageView groupingRowArrow;
  @NonNull
  public final TextView groupingRowCount;
  @NonNull
  public final TextView groupingRowTitle;

  private GroupingRowBinding(@NonNull ConstraintLayout rootView) {
    this.groupingRow = rootView;
    this.groupingRowArrow = rootView.findViewById(R.id.grouping_row_arrow);
    this.groupingRowCount = rootView.findViewById(R.id.grouping_row_count);
    this.groupingRowTitle = rootView.findViewById(R.id.grouping_row_title);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return groupingRow;
  }

  @NonNull
  public static GroupingRowBinding bind(@NonNull View rootView) {
    return new GroupingRowBinding((ConstraintLayout) rootView);
  }
}
