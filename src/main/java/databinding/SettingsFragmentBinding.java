/*
 * Binds the settings_fragment layout, whose root is a NestedScrollView, to a holder of thirty-four
 * typed child references. They are LinearLayouts, CardViews, ImageViews, TextViews, plain Views, a
 * ConstraintLayout Group and a MaterialSwitch. Both inflate overloads produce the tree and hand
 * its root to bind, which resolves the children in declaration order and builds the holder only
 * when none is missing. The first absent id stops the process with a NullPointerException that
 * carries that id's resource name, and later ids are not checked. The binding holds no state
 * besides these final references, so it is tied to the one view tree it was built from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.bankinglibrary.R;

/**
 * View binding of res/layout/settings_fragment.xml (written as the view binding generator would).
 */
public final class SettingsFragmentBinding {
  /**
   * Cast from the bound root in bind, so bind fails with ClassCastException when the layout root
   * is not a NestedScrollView.
   */
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  /**
   * Looked up first in bind, so a layout that lacks this id fails before any other child is
   * checked.
   */
  @NonNull
  public final android.widget.LinearLayout settingsLinearLayout;
  /**
   * The CardView fields are typed by the layout's view class. A view of another class under the
   * same id makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final androidx.cardview.widget.CardView accountProfileRow;
  @NonNull
  public final android.widget.ImageView accountsProfileIconImageview;
  @NonNull
  public final android.widget.TextView accountsUsernameTextview;
  @NonNull
  public final android.widget.TextView accountsTypeTextview;
  /**
   * Resolved in bind before userAccountsLastLoginLabel and userAccountsLastLoginValue, so a tree
   * missing all three reports this row's id.
   */
  @NonNull
  public final android.widget.LinearLayout settingsAccountsLastLoginRow;
  @NonNull
  public final android.widget.TextView userAccountsLastLoginLabel;
  @NonNull
  public final android.widget.TextView userAccountsLastLoginValue;
  @NonNull
  public final androidx.cardview.widget.CardView settingsBlock1;
  @NonNull
  public final android.widget.TextView mySettingsRow;
  @NonNull
  public final android.widget.TextView accountPreferencesRow;
  /**
   * Plain View type: a view of any class under quick_balance_divider satisfies the lookup, as with
   * linkedProfileDivider and unlinkProfileDivider.
   */
  @NonNull
  public final android.view.View quickBalanceDivider;
  @NonNull
  public final android.widget.TextView quickBalanceRow;
  /**
   * A ConstraintLayout Group is a helper that sets visibility on the views it references. Changing
   * this Group's visibility can therefore override visibility set directly on those views.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group biometricUnlockGroup;
  @NonNull
  public final android.widget.TextView biometricSettingsRow;
  /**
   * A TextView separate from biometricSettingsRow, resolved right after it in bind.
   */
  @NonNull
  public final android.widget.TextView biometricState;
  @NonNull
  public final android.widget.TextView rememberDeviceRow;
  /**
   * The only field typed as a Material Components class. Its id is resolved eighteenth in bind,
   * after rememberDeviceRow.
   */
  @NonNull
  public final com.google.android.material.materialswitch.MaterialSwitch rememberDeviceSwitch;
  @NonNull
  public final androidx.cardview.widget.CardView settingsBlock2;
  @NonNull
  public final android.widget.TextView pushNotificationsRow;
  @NonNull
  public final androidx.cardview.widget.CardView settingsSwitchProfileCard;
  @NonNull
  public final android.widget.TextView switchProfilesLabel;
  /**
   * Typed LinearLayout, while its label is a separate TextView. Both must exist, and the row is
   * checked first.
   */
  @NonNull
  public final android.widget.LinearLayout linkPersonalProfileRow;
  @NonNull
  public final android.widget.TextView linkPersonalProfileLabel;
  @NonNull
  public final android.view.View linkedProfileDivider;
  @NonNull
  public final android.widget.LinearLayout linkedProfileRow;
  /**
   * Typed ImageView, like accountsProfileIconImageview. A view of another class under
   * linked_profile_icon fails the typed assignment in bind.
   */
  @NonNull
  public final android.widget.ImageView linkedProfileIcon;
  @NonNull
  public final android.widget.TextView linkedProfileName;
  @NonNull
  public final android.view.View unlinkProfileDivider;
  @NonNull
  public final android.widget.TextView unlinkProfileRow;
  @NonNull
  public final android.widget.TextView appVersionSettingsRow;
  @NonNull
  public final android.widget.TextView appVersionValue;
  @NonNull
  public final androidx.cardview.widget.CardView settingsLogoutRow;
  /**
   * Resolved last in bind, so its absence is reported only when all thirty-three earlier children
   * are present.
   */
  @NonNull
  public final android.widget.TextView logoutRow;

  /**
   * Takes the root plus thirty-four children in declaration order. Eighteen of them are TextViews,
   * so a reordering between this list and the call in bind would still compile but bind views to
   * the wrong fields.
   */
  private SettingsFragmentBinding(@NonNull androidx.core.widget.NestedScrollView rootView, @NonNull android.widget.LinearLayout settingsLinearLayout, @NonNull androidx.cardview.widget.CardView accountProfileRow, @NonNull android.widget.ImageView accountsProfileIconImageview, @NonNull android.widget.TextView accountsUsernameTextview, @NonNull android.widget.TextView accountsTypeTextview, @NonNull android.widget.LinearLayout settingsAccountsLastLoginRow, @NonNull android.widget.TextView userAccountsLastLoginLabel, @NonNull android.widget.TextView userAccountsLastLoginValue, @NonNull androidx.cardview.widget.CardView settingsBlock1, @NonNull android.widget.TextView mySettingsRow, @NonNull android.widget.TextView accountPreferencesRow, @NonNull android.view.View quickBalanceDivider, @NonNull android.widget.TextView quickBalanceRow, @NonNull androidx.constraintlayout.widget.Group biometricUnlockGroup, @NonNull android.widget.TextView biometricSettingsRow, @NonNull android.widget.TextView biometricState, @NonNull android.widget.TextView rememberDeviceRow, @NonNull com.google.android.material.materialswitch.MaterialSwitch rememberDeviceSwitch, @NonNull androidx.cardview.widget.CardView settingsBlock2, @NonNull android.widget.TextView pushNotificationsRow, @NonNull androidx.cardview.widget.CardView settingsSwitchProfileCard, @NonNull android.widget.TextView switchProfilesLabel, @NonNull android.widget.LinearLayout linkPersonalProfileRow, @NonNull android.widget.TextView linkPersonalProfileLabel, @NonNull android.view.View linkedProfileDivider, @NonNull android.widget.LinearLayout linkedProfileRow, @NonNull android.widget.ImageView linkedProfileIcon, @NonNull android.widget.TextView linkedProfileName, @NonNull android.view.View unlinkProfileDivider, @NonNull android.widget.TextView unlinkProfileRow, @NonNull android.widget.TextView appVersionSettingsRow, @NonNull android.widget.TextView appVersionValue, @NonNull androidx.cardview.widget.CardView settingsLogoutRow, @NonNull android.widget.TextView logoutRow) {
    this.rootView = rootView;
    this.settingsLinearLayout = settingsLinearLayout;
    this.accountProfileRow = accountProfileRow;
    this.accountsProfileIconImageview = accountsProfileIconImageview;
    this.accountsUsernameTextview = accountsUsernameTextview;
    this.accountsTypeTextview = accountsTypeTextview;
    this.settingsAccountsLastLoginRow = settingsAccountsLastLoginRow;
    this.userAccountsLastLoginLabel = userAccountsLastLoginLabel;
    this.userAccountsLastLoginValue = userAccountsLastLoginValue;
    this.settingsBlock1 = settingsBlock1;
    this.mySettingsRow = mySettingsRow;
    this.accountPreferencesRow = accountPreferencesRow;
    this.quickBalanceDivider = quickBalanceDivider;
    this.quickBalanceRow = quickBalanceRow;
    this.biometricUnlockGroup = biometricUnlockGroup;
    this.biometricSettingsRow = biometricSettingsRow;
    this.biometricState = biometricState;
    this.rememberDeviceRow = rememberDeviceRow;
    this.rememberDeviceSwitch = rememberDeviceSwitch;
    this.settingsBlock2 = settingsBlock2;
    this.pushNotificationsRow = pushNotificationsRow;
    this.settingsSwitchProfileCard = settingsSwitchProfileCard;
    this.switchProfilesLabel = switchProfilesLabel;
    this.linkPersonalProfileRow = linkPersonalProfileRow;
    this.linkPersonalProfileLabel = linkPersonalProfileLabel;
    this.linkedProfileDivider = linkedProfileDivider;
    this.linkedProfileRow = linkedProfileRow;
    this.linkedProfileIcon = linkedProfileIcon;
    this.linkedProfileName = linkedProfileName;
    this.unlinkProfileDivider = unlinkProfileDivider;
    this.unlinkProfileRow = unlinkProfileRow;
    this.appVersionSettingsRow = appVersionSettingsRow;
    this.appVersionValue = appVersionValue;
    this.settingsLogoutRow = settingsLogoutRow;
    this.logoutRow = logoutRow;
  }

  /**
   * Returns the root this binding was built on, the same view that was passed to bind.
   */
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree. With no parent, the inflater has no parent to build layout params
    // for the NestedScrollView root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation through addView, so a caller that passes true must
    // also pass a parent.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the shared error path below can name whichever of the
    // thirty-four children was absent.
    int id = 0;
    // Each failed lookup breaks out of this labeled block, which skips the remaining lookups and
    // the constructor call.
    missingId: {
      id = R.id.settings_linear_layout;
      android.widget.LinearLayout settingsLinearLayout = rootView.findViewById(id);
      if (settingsLinearLayout == null) {
        break missingId;
      }
      id = R.id.account_profile_row;
      androidx.cardview.widget.CardView accountProfileRow = rootView.findViewById(id);
      if (accountProfileRow == null) {
        break missingId;
      }
      id = R.id.accounts_profile_icon_imageview;
      android.widget.ImageView accountsProfileIconImageview = rootView.findViewById(id);
      if (accountsProfileIconImageview == null) {
        break missingId;
      }
      // Each step sets id and then searches the subtree of rootView, which includes the root
      // itself, for that id.
      id = R.id.accounts_username_textview;
      android.widget.TextView accountsUsernameTextview = rootView.findViewById(id);
      if (accountsUsernameTextview == null) {
        break missingId;
      }
      id = R.id.accounts_type_textview;
      android.widget.TextView accountsTypeTextview = rootView.findViewById(id);
      if (accountsTypeTextview == null) {
        break missingId;
      }
      id = R.id.settings_accounts_last_login_row;
      android.widget.LinearLayout settingsAccountsLastLoginRow = rootView.findViewById(id);
      if (settingsAccountsLastLoginRow == null) {
        break missingId;
      }
      id = R.id.user_accounts_last_login_label;
      android.widget.TextView userAccountsLastLoginLabel = rootView.findViewById(id);
      if (userAccountsLastLoginLabel == null) {
        break missingId;
      }
      id = R.id.user_accounts_last_login_value;
      android.widget.TextView userAccountsLastLoginValue = rootView.findViewById(id);
      if (userAccountsLastLoginValue == null) {
        break missingId;
      }
      id = R.id.settings_block1;
      androidx.cardview.widget.CardView settingsBlock1 = rootView.findViewById(id);
      if (settingsBlock1 == null) {
        break missingId;
      }
      id = R.id.my_settings_row;
      android.widget.TextView mySettingsRow = rootView.findViewById(id);
      if (mySettingsRow == null) {
        break missingId;
      }
      id = R.id.account_preferences_row;
      android.widget.TextView accountPreferencesRow = rootView.findViewById(id);
      if (accountPreferencesRow == null) {
        break missingId;
      }
      id = R.id.quick_balance_divider;
      android.view.View quickBalanceDivider = rootView.findViewById(id);
      if (quickBalanceDivider == null) {
        break missingId;
      }
      id = R.id.quick_balance_row;
      android.widget.TextView quickBalanceRow = rootView.findViewById(id);
      if (quickBalanceRow == null) {
        break missingId;
      }
      // The Group is found by id like any other view, so the layout must give it an id. It is
      // checked fourteenth, between quickBalanceRow and biometricSettingsRow.
      id = R.id.biometric_unlock_group;
      androidx.constraintlayout.widget.Group biometricUnlockGroup = rootView.findViewById(id);
      if (biometricUnlockGroup == null) {
        break missingId;
      }
      id = R.id.biometric_settings_row;
      android.widget.TextView biometricSettingsRow = rootView.findViewById(id);
      if (biometricSettingsRow == null) {
        break missingId;
      }
      id = R.id.biometric_state;
      android.widget.TextView biometricState = rootView.findViewById(id);
      if (biometricState == null) {
        break missingId;
      }
      id = R.id.remember_device_row;
      android.widget.TextView rememberDeviceRow = rootView.findViewById(id);
      if (rememberDeviceRow == null) {
        break missingId;
      }
      // For example, a layout where only remember_device_switch is absent passes the first
      // seventeen lookups and breaks here with id set to R.id.remember_device_switch. The thrown
      // message then ends with that id's name.
      id = R.id.remember_device_switch;
      com.google.android.material.materialswitch.MaterialSwitch rememberDeviceSwitch = rootView.findViewById(id);
      if (rememberDeviceSwitch == null) {
        break missingId;
      }
      id = R.id.settings_block2;
      androidx.cardview.widget.CardView settingsBlock2 = rootView.findViewById(id);
      if (settingsBlock2 == null) {
        break missingId;
      }
      id = R.id.push_notifications_row;
      android.widget.TextView pushNotificationsRow = rootView.findViewById(id);
      if (pushNotificationsRow == null) {
        break missingId;
      }
      id = R.id.settings_switch_profile_card;
      androidx.cardview.widget.CardView settingsSwitchProfileCard = rootView.findViewById(id);
      if (settingsSwitchProfileCard == null) {
        break missingId;
      }
      id = R.id.switch_profiles_label;
      android.widget.TextView switchProfilesLabel = rootView.findViewById(id);
      if (switchProfilesLabel == null) {
        break missingId;
      }
      // The views from here to unlinkProfileRow are all required. A layout variant that drops one
      // of them fails bind instead of leaving a null field.
      id = R.id.link_personal_profile_row;
      android.widget.LinearLayout linkPersonalProfileRow = rootView.findViewById(id);
      if (linkPersonalProfileRow == null) {
        break missingId;
      }
      id = R.id.link_personal_profile_label;
      android.widget.TextView linkPersonalProfileLabel = rootView.findViewById(id);
      if (linkPersonalProfileLabel == null) {
        break missingId;
      }
      id = R.id.linked_profile_divider;
      android.view.View linkedProfileDivider = rootView.findViewById(id);
      if (linkedProfileDivider == null) {
        break missingId;
      }
      id = R.id.linked_profile_row;
      android.widget.LinearLayout linkedProfileRow = rootView.findViewById(id);
      if (linkedProfileRow == null) {
        break missingId;
      }
      id = R.id.linked_profile_icon;
      android.widget.ImageView linkedProfileIcon = rootView.findViewById(id);
      if (linkedProfileIcon == null) {
        break missingId;
      }
      id = R.id.linked_profile_name;
      android.widget.TextView linkedProfileName = rootView.findViewById(id);
      if (linkedProfileName == null) {
        break missingId;
      }
      id = R.id.unlink_profile_divider;
      android.view.View unlinkProfileDivider = rootView.findViewById(id);
      if (unlinkProfileDivider == null) {
        break missingId;
      }
      id = R.id.unlink_profile_row;
      android.widget.TextView unlinkProfileRow = rootView.findViewById(id);
      if (unlinkProfileRow == null) {
        break missingId;
      }
      id = R.id.app_version_settings_row;
      android.widget.TextView appVersionSettingsRow = rootView.findViewById(id);
      if (appVersionSettingsRow == null) {
        break missingId;
      }
      id = R.id.app_version_value;
      android.widget.TextView appVersionValue = rootView.findViewById(id);
      if (appVersionValue == null) {
        break missingId;
      }
      id = R.id.settings_logout_row;
      androidx.cardview.widget.CardView settingsLogoutRow = rootView.findViewById(id);
      if (settingsLogoutRow == null) {
        break missingId;
      }
      id = R.id.logout_row;
      android.widget.TextView logoutRow = rootView.findViewById(id);
      if (logoutRow == null) {
        break missingId;
      }
      // The root is cast only here, after the child lookups, so a wrong root type shows up only
      // when all children were found.
      return new SettingsFragmentBinding((androidx.core.widget.NestedScrollView) rootView, settingsLinearLayout, accountProfileRow, accountsProfileIconImageview, accountsUsernameTextview, accountsTypeTextview, settingsAccountsLastLoginRow, userAccountsLastLoginLabel, userAccountsLastLoginValue, settingsBlock1, mySettingsRow, accountPreferencesRow, quickBalanceDivider, quickBalanceRow, biometricUnlockGroup, biometricSettingsRow, biometricState, rememberDeviceRow, rememberDeviceSwitch, settingsBlock2, pushNotificationsRow, settingsSwitchProfileCard, switchProfilesLabel, linkPersonalProfileRow, linkPersonalProfileLabel, linkedProfileDivider, linkedProfileRow, linkedProfileIcon, linkedProfileName, unlinkProfileDivider, unlinkProfileRow, appVersionSettingsRow, appVersionValue, settingsLogoutRow, logoutRow);
    }
    // Reached only through a break. getResourceName turns the numeric id into its package:id/entry
    // name for the message, e.g. "Missing required view with ID: <package>:id/logout_row" when the
    // last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
