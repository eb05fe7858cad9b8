/*
 * Collects a FrameLayout, a ViewPager and a CircleIndicator from the promotions layout into one
 * holder whose root is also a FrameLayout. Inflation and binding both flow through bind. bind
 * looks up the three children in declaration order and builds the holder only when all three are
 * found. The first absent child ends the call with a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/promotions.xml (written as the view binding generator would).
 */
public final class PromotionsBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.FrameLayout container;
  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;
  @NonNull
  public final me.relex.circleindicator.CircleIndicator circleIndicator;

  private PromotionsBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout container, @NonNull androidx.viewpager.widget.ViewPager viewPager, @NonNull me.relex.circleindicator.CircleIndicator circleIndicator) {
    this.rootView = rootView;
    this.container = container;
    this.viewPager = viewPager;
    this.circleIndicator = circleIndicator;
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
    // The root is inflated against parent but not attached, and is added only when attachToParent
    // is true. The one-argument overload passes a null parent and false, which gives a detached
    // root.
    View root = inflater.inflate(R.layout.promotions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionsBinding bind(@NonNull View rootView) {
    int id = 0;
    missingId: {
      id = R.id.container;
      android.widget.FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }
      id = R.id.view_pager;
      // findViewById infers its return type from the assignment. A view under R.id.view_pager of
      // another class therefore throws ClassCastException here instead of breaking to the
      // missing-id path.
      androidx.viewpager.widget.ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.circle_indicator;
      me.relex.circleindicator.CircleIndicator circleIndicator = rootView.findViewById(id);
      if (circleIndicator == null) {
        break missingId;
      }
      return new PromotionsBinding((android.widget.FrameLayout) rootView, container, viewPager, circleIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
