/*
 * Gives typed, final references to the WebView and the IFSButton of the
 * profile_switching_disclosure layout, whose root is a LinearLayout. Both inflate overloads build
 * the view tree and route it through bind, which is the one place that looks up the children and
 * validates them. The object holds no other state, so each inflate or bind call makes a new one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/profile_switching_disclosure.xml (written as the view binding generator would).
 */
public final class ProfileSwitchingDisclosureBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.webkit.WebView webView;
  @NonNull
  public final com.banking.bankinglibrary.components.IFSButton acceptButton;

  private ProfileSwitchingDisclosureBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.webkit.WebView webView, @NonNull com.banking.bankinglibrary.components.IFSButton acceptButton) {
    this.rootView = rootView;
    this.webView = webView;
    this.acceptButton = acceptButton;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSwitchingDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSwitchingDisclosureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_switching_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSwitchingDisclosureBinding bind(@NonNull View rootView) {
    int id = 0;
    // The labeled block lets a failed lookup jump past the constructor call straight to the error
    // path, with id still holding the id that was not found. For example, if accept_button is
    // absent, the WebView lookup succeeds and the message names accept_button.
    missingId: {
      id = R.id.web_view;
      android.webkit.WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }
      id = R.id.accept_button;
      com.banking.bankinglibrary.components.IFSButton acceptButton = rootView.findViewById(id);
      if (acceptButton == null) {
        break missingId;
      }
      return new ProfileSwitchingDisclosureBinding((android.widget.LinearLayout) rootView, webView, acceptButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
