/*
 * Binds one compact scheduled-transfer row: a LinearLayout root holding ten child views for the
 * transfer's date, source and target accounts, amount, memo and frequency, an inactive indicator,
 * and a remove control with its text. bind checks the ten ids in layout order and then either
 * returns a binding holding all of them or throws, naming the first missing id. Both inflate
 * overloads route through bind. Passing a parent with attachToParent false gives the row the
 * parent's layout params without adding it to the parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/compact_scheduled_transfer_item.xml (written as the view binding generator would).
 */
public final class CompactScheduledTransferItemBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * A child LinearLayout found by id main_transfer_item, separate from the root even though both
   * are LinearLayouts.
   */
  @NonNull
  public final android.widget.LinearLayout mainTransferItem;
  @NonNull
  public final android.view.View indicatorInactive;
  @NonNull
  public final android.widget.TextView transferDate;
  @NonNull
  public final android.widget.TextView fromAccount;
  @NonNull
  public final android.widget.TextView toAccount;
  @NonNull
  public final android.widget.TextView transferAmount;
  @NonNull
  public final android.widget.TextView transferMemo;
  @NonNull
  public final android.widget.TextView transferFrequency;
  @NonNull
  public final android.widget.LinearLayout removeItem;
  @NonNull
  public final android.widget.TextView removeText;

  private CompactScheduledTransferItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout mainTransferItem, @NonNull android.view.View indicatorInactive, @NonNull android.widget.TextView transferDate, @NonNull android.widget.TextView fromAccount, @NonNull android.widget.TextView toAccount, @NonNull android.widget.TextView transferAmount, @NonNull android.widget.TextView transferMemo, @NonNull android.widget.TextView transferFrequency, @NonNull android.widget.LinearLayout removeItem, @NonNull android.widget.TextView removeText) {
    this.rootView = rootView;
    this.mainTransferItem = mainTransferItem;
    this.indicatorInactive = indicatorInactive;
    this.transferDate = transferDate;
    this.fromAccount = fromAccount;
    this.toAccount = toAccount;
    this.transferAmount = transferAmount;
    this.transferMemo = transferMemo;
    this.transferFrequency = transferFrequency;
    this.removeItem = removeItem;
    this.removeText = removeText;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompactScheduledTransferItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach returns a detached row without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompactScheduledTransferItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row's own root, not the parent. The row
    // is added to parent below only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.compact_scheduled_transfer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompactScheduledTransferItemBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress. For example, if transfer_memo is missing, the first
    // six lookups succeed, the break happens with id equal to R.id.transfer_memo, and the message
    // names that id.
    int id = 0;
    // Any failed check breaks out of this labeled block, skipping the constructor call and falling
    // through to the throw.
    missingId: {
      id = R.id.main_transfer_item;
      android.widget.LinearLayout mainTransferItem = rootView.findViewById(id);
      if (mainTransferItem == null) {
        break missingId;
      }
      id = R.id.indicator_inactive;
      android.view.View indicatorInactive = rootView.findViewById(id);
      if (indicatorInactive == null) {
        break missingId;
      }
      id = R.id.transfer_date;
      android.widget.TextView transferDate = rootView.findViewById(id);
      if (transferDate == null) {
        break missingId;
      }
      id = R.id.from_account;
      android.widget.TextView fromAccount = rootView.findViewById(id);
      if (fromAccount == null) {
        break missingId;
      }
      id = R.id.to_account;
      android.widget.TextView toAccount = rootView.findViewById(id);
      if (toAccount == null) {
        break missingId;
      }
      id = R.id.transfer_amount;
      android.widget.TextView transferAmount = rootView.findViewById(id);
      if (transferAmount == null) {
        break missingId;
      }
      id = R.id.transfer_memo;
      android.widget.TextView transferMemo = rootView.findViewById(id);
      if (transferMemo == null) {
        break missingId;
      }
      id = R.id.transfer_frequency;
      android.widget.TextView transferFrequency = rootView.findViewById(id);
      if (transferFrequency == null) {
        break missingId;
      }
      id = R.id.remove_item;
      android.widget.LinearLayout removeItem = rootView.findViewById(id);
      if (removeItem == null) {
        break missingId;
      }
      id = R.id.remove_text;
      android.widget.TextView removeText = rootView.findViewById(id);
      if (removeText == null) {
        break missingId;
      }
      // Reached only after all ten lookups succeed. The cast requires the layout root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new CompactScheduledTransferItemBinding((android.widget.LinearLayout) rootView, mainTransferItem, indicatorInactive, transferDate, fromAccount, toAccount, transferAmount, transferMemo, transferFrequency, removeItem, removeText);
    }
    // getResourceName resolves the failing id to its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
