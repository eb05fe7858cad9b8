/*
 * Inflates the promotions layout and finds its container, pager and page indicator by id, keeping
 * them with the root FrameLayout as public fields. Both inflate overloads end in bind, which looks
 * up each view in turn and throws, naming the resource of the first one missing, so a binding only
 * exists when all three views are present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/app_promotions.xml (written as the view binding generator would).
 */
public final class PromotionsBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.FrameLayout promotionsContainer;
  @NonNull
  public final androidx.viewpager.widget.ViewPager promotionsPager;
  @NonNull
  public final me.relex.circleindicator.CircleIndicator pageIndicator;

  private PromotionsBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout promotionsContainer, @NonNull androidx.viewpager.widget.ViewPager promotionsPager, @NonNull me.relex.circleindicator.CircleIndicator pageIndicator) {
    this.rootView = rootView;
    this.promotionsContainer = promotionsContainer;
    this.promotionsPager = promotionsPager;
    this.pageIndicator = pageIndicator;
  }

  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached here, so the root of the inflated layout is returned rather
    // than the parent. When attachToParent is true it is added by hand below, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.app_promotions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionsBinding bind(@NonNull View rootView) {
    // id always holds the id last looked up, so after a break it names the view that was not
    // found.
    int id = 0;
    missingId: {
      id = R.id.promotions_container;
      android.widget.FrameLayout promotionsContainer = rootView.findViewById(id);
      if (promotionsContainer == null) {
        break missingId;
      }
      id = R.id.promotions_pager;
      androidx.viewpager.widget.ViewPager promotionsPager = rootView.findViewById(id);
      if (promotionsPager == null) {
        break missingId;
      }
      id = R.id.page_indicator;
      me.relex.circleindicator.CircleIndicator pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }
      // The root view must be a FrameLayout; any other root type makes this cast fail.
      return new PromotionsBinding((android.widget.FrameLayout) rootView, promotionsContainer, promotionsPager, pageIndicator);
    }
    // getResourceName gives the full package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
