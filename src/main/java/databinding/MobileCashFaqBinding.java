/*
 * Wraps the mobile_cash_faq layout, exposing its LinearLayout root and a RecyclerView for the FAQ
 * list. Both inflate overloads call bind, which finds faq_recycler_view once and throws naming it
 * when absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/mobile_cash_faq.xml (written as the view binding generator would).
 */
public final class MobileCashFaqBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView faqRecyclerView;

  private MobileCashFaqBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView faqRecyclerView) {
    this.rootView = rootView;
    this.faqRecyclerView = faqRecyclerView;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileCashFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileCashFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attachToRoot stays false, so the returned view is
    // the layout root; attaching happens below only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.mobile_cash_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileCashFaqBinding bind(@NonNull View rootView) {
    int id = 0;
    missingId: {
      id = R.id.faq_recycler_view;
      // findViewById searches the root and all its descendants, so null means no view in the tree
      // has this id.
      androidx.recyclerview.widget.RecyclerView faqRecyclerView = rootView.findViewById(id);
      if (faqRecyclerView == null) {
        break missingId;
      }
      return new MobileCashFaqBinding((android.widget.LinearLayout) rootView, faqRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
