/*
 * Binds the splash page layout: a FrameLayout root holding one React Native ReactRootView. Both
 * inflate overloads end in bind. bind looks that view up by id and throws a NullPointerException
 * carrying its resource name if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/activity_rn_splash_page.xml (written as the view binding generator would).
 */
public final class ActivityRnSplashPageBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final com.facebook.react.ReactRootView rnSplashPageScreenView;

  private ActivityRnSplashPageBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.facebook.react.ReactRootView rnSplashPageScreenView) {
    this.rootView = rootView;
    this.rnSplashPageScreenView = rnSplashPageScreenView;
  }

  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRnSplashPageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach returns the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRnSplashPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root, which bind needs for
    // its FrameLayout cast.
    View root = inflater.inflate(R.layout.activity_rn_splash_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRnSplashPageBinding bind(@NonNull View rootView) {
    int id = 0;
    missingId: {
      // id is set before the lookup so the error path below can name this view if it is missing.
      id = R.id.rn_splash_page_screen_view;
      com.facebook.react.ReactRootView rnSplashPageScreenView = rootView.findViewById(id);
      if (rnSplashPageScreenView == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a FrameLayout. A different root type throws
      // ClassCastException instead of the missing-id error.
      return new ActivityRnSplashPageBinding((android.widget.FrameLayout) rootView, rnSplashPageScreenView);
    }
    // getResourceName turns the integer id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
