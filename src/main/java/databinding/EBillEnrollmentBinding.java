/*
 * Binds the e-bill enrollment layout: a LinearLayout root holding a WebView and an IFSButton
 * action button. Both inflate overloads go through bind. bind looks up the WebView first and then
 * the button, and throws a NullPointerException naming whichever is missing first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/e_bill_enrollment.xml (written as the view binding generator would).
 */
public final class EBillEnrollmentBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.webkit.WebView webView;
  @NonNull
  public final com.banking.bankinglibrary.components.IFSButton actionButton;

  private EBillEnrollmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.webkit.WebView webView, @NonNull com.banking.bankinglibrary.components.IFSButton actionButton) {
    this.rootView = rootView;
    this.webView = webView;
    this.actionButton = actionButton;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EBillEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EBillEnrollmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes the inflater return the layout root for bind. Attachment to parent
    // follows separately, and needs a non-null parent.
    View root = inflater.inflate(R.layout.e_bill_enrollment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EBillEnrollmentBinding bind(@NonNull View rootView) {
    int id = 0;
    missingId: {
      // The lookup order decides the error: if both views are missing, the message names web_view
      // because it is checked first.
      id = R.id.web_view;
      android.webkit.WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }
      id = R.id.action_button;
      com.banking.bankinglibrary.components.IFSButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }
      // Reached only when both lookups succeed. The cast expects a LinearLayout root.
      return new EBillEnrollmentBinding((android.widget.LinearLayout) rootView, webView, actionButton);
    }
    // id still holds the failed lookup, so its resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
