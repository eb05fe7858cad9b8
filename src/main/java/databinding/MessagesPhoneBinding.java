/*
 * Wraps the messages_phone layout, exposing its LinearLayout root and a ListView. Both inflate
 * overloads call bind, which finds the list_view id once and throws naming it when absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/messages_phone.xml (written as the view binding generator would).
 */
public final class MessagesPhoneBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ListView listView;

  private MessagesPhoneBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs;
    // attachToParent true adds it afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.messages_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesPhoneBinding bind(@NonNull View rootView) {
    int id = 0;
    missingId: {
      id = R.id.list_view;
      android.widget.ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new MessagesPhoneBinding((android.widget.LinearLayout) rootView, listView);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
