/*
 * Wraps an already-inflated toolbar layout whose root is itself a Toolbar, and exposes the root
 * plus its title and edit-button children as fields. bind is the only entry point, so callers must
 * inflate the layout themselves and pass in its root.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/account_preferences_toolbar.xml (written as the view binding generator would).
 */
public final class AccountPreferencesToolbarBinding {
  @NonNull
  private final Toolbar rootView;
  @NonNull
  public final Toolbar settingsToolbar;
  @NonNull
  public final TextView toolbarTitle;
  @NonNull
  public final TextView editButton;

  private AccountPreferencesToolbarBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
    // settingsToolbar and rootView hold the same object, because the layout root is the toolbar
    // itself.
    this.settingsToolbar = rootView;
    this.toolbarTitle = rootView.findViewById(R.id.toolbar_title);
    this.editButton = rootView.findViewById(R.id.edit_button);
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPreferencesToolbarBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the given view is not a Toolbar.
    return new AccountPreferencesToolbarBinding((Toolbar) rootView);
  }
}
