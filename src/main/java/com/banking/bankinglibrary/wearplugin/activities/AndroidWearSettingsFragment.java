/*
 * Runs a settings screen whose single switch turns the watch quick-balance permission on or off,
 * with the switch always redrawn from the stored "isWearPermissionEnabled" preference. A tap goes
 * through switchClickListener, which branches on login state, the switch's new checked state and
 * QuickBalanceHelper flags. It then either changes preferences directly, starts pairing, or shows
 * one of the dialog IDs that onCreateDialog builds. Every path that changes the permission sends
 * it to the watch through WearSync and then calls syncSwitchWithPermission. QuickBalanceHelper
 * reports back through onStatusChanged while this fragment is its listener, from onActivityCreated
 * to onDestroyView. A broadcast receiver, registered only between onResume and onPause, also
 * resyncs the switch.
 */
package com.banking.bankinglibrary.wearplugin.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.materialswitch.MaterialSwitch;
import app.wear.WearSync;

public class AndroidWearSettingsFragment extends BaseBankingFragment implements QuickBalanceHelper.StatusListener {

    /**
     * Dialog IDs handed to showDialog; onCreateDialog maps each one to its builder method, so a
     * new ID needs a case there too.
     */
    private static final int LOGIN_REQUIRED_DIALOG = 8001;
    private static final int CONFIRM_DISABLE_DIALOG = 8002;
    private static final int QB_FEATURE_DISABLED_DIALOG = 8004;
    private static final int DISABLE_FOR_OTHERS_DIALOG = 8005;
    private static final int DISABLE_FOR_OTHERS_MODERN_DIALOG = 8006;
    private static final int DISABLE_WARNING_DIALOG = 8007;

    /**
     * Created in onCreateView and used by onResume, so the view must be created before the
     * fragment resumes.
     */
    public IntentFilter intentFilter = null;
    public MaterialSwitch switchWear;
    public WearStatusReceiver receiver;

    /**
     * The click listener runs after the switch has toggled itself, so isChecked() returns the
     * state the user asked for, not the previous one.
     */
    public final View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A logged-out user may turn the feature off after a confirmation, but turning it on
            // leads only to the login prompt.
            if (!isUserLoggedIn()) {
                if (!switchWear.isChecked()) {
                    if (Utils.isRetailAutoEnrollEnabled()) {
                        showDialog(DISABLE_WARNING_DIALOG);
                    } else {
                        showDialog(CONFIRM_DISABLE_DIALOG);
                    }
                } else {
                    showDialog(LOGIN_REQUIRED_DIALOG);
                }
            } else {
                // A logged-in user who owns the current enablement is switched off at once with no
                // dialog; otherwise the same confirmation as the logged-out case is shown.
                if (!switchWear.isChecked()) {
                    if (QuickBalanceHelper.getInstance().isEnabledForCurrentUser()) {
                        disableQuickBalance();
                    } else {
                        if (Utils.isRetailAutoEnrollEnabled()) {
                            showDialog(DISABLE_WARNING_DIALOG);
                        } else {
                            showDialog(CONFIRM_DISABLE_DIALOG);
                        }
                    }
                } else {
                    // When turning on, the remote feature flag is checked first; if it is off, the
                    // explanatory dialog's OK button resyncs the switch back to the stored state.
                    if (!QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled()) {
                        showDialog(QB_FEATURE_DISABLED_DIALOG);
                    } else {
                        // A stored "qb_enabled_id" means some user has already enabled the
                        // feature. If it is the current user, a missing token restarts pairing,
                        // while a present token just re-enables. If it is another user, the
                        // warning dialogs ask before pairing replaces them.
                        if (SharedPrefs.contains("qb_enabled_id")) {
                            if (QuickBalanceHelper.getInstance().isEnabledForCurrentUser()) {
                                if (!SharedPrefs.contains("qb_oauth_token")) {
                                    beginWearPairing();
                                } else {
                                    enableQuickBalance();
                                }
                            } else {
                                if (Utils.isRetailAutoEnrollEnabled()) {
                                    showDialog(DISABLE_FOR_OTHERS_MODERN_DIALOG);
                                } else {
                                    showDialog(DISABLE_FOR_OTHERS_DIALOG);
                                }
                            }
                        } else {
                            beginWearPairing();
                        }
                    }
                }
            }
        }
    };

    /**
     * The dialog cannot be cancelled or dismissed by an outside touch, so OK is the only way out
     * and the switch is always resynced afterwards.
     */
    public final Dialog createDisabledFeatureDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getDialogContext(getActivity()));

        alertDialogBuilder.setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry));
        alertDialogBuilder
                .setMessage(Utils.getStringResource(R.string.qb_feature_disabled_message))
                .setPositiveButton(R.string.AlertButton_OK,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                syncSwitchWithPermission();
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * The enabled ID and OAuth token are cleared only when "is_quickbalance_on" is absent or
     * false; when it is true they stay in place and only the permission flag is turned off.
     */
    public final void disableQuickBalance() {
        if (!SharedPrefs.contains("is_quickbalance_on")
                || !SharedPrefs.getBoolean("is_quickbalance_on")) {
            QuickBalanceHelper.getInstance().clearEnabledId();
            SharedPrefs.remove("qb_oauth_token");
        }
        SharedPrefs.putBoolean("isWearPermissionEnabled", false);
        WearSync.WearMessenger.sendPermissionStatus();
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_DISABLED);
        syncSwitchWithPermission();
    }

    /**
     * Unlike disableQuickBalance, this always clears the ID and token, sets "is_quickbalance_on"
     * to false, and logs no analytics event.
     */
    public final void resetQuickBalance() {
        QuickBalanceHelper.getInstance().clearEnabledId();
        SharedPrefs.remove("qb_oauth_token");
        SharedPrefs.putBoolean("is_quickbalance_on", false);
        SharedPrefs.putBoolean("isWearPermissionEnabled", false);
        WearSync.WearMessenger.sendPermissionStatus();
        syncSwitchWithPermission();
    }

    /**
     * Turns the permission on without checking for a token; callers reach this only after a token
     * exists or after the helper reports a status change.
     */
    public final void enableQuickBalance() {
        QuickBalanceHelper.getInstance().updateRegDDState();
        SharedPrefs.putBoolean("isWearPermissionEnabled", true);
        WearSync.WearMessenger.sendPermissionStatus();
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_ENABLED);
        syncSwitchWithPermission();
    }

    /**
     * The dialog is shown before the ID is saved and the token fetch begins. ID 102 has no case in
     * this class's onCreateDialog, so it is built by the superclass. The status callback later
     * calls dismissDialog and then enableQuickBalance.
     */
    public final void beginWearPairing() {
        showDialog(102);
        QuickBalanceHelper.getInstance().saveEnabledId();
        QuickBalanceHelper.getInstance().fetchOAuthToken();
    }

    public final void setupViewStyles() {
        styleCardView();
        styleTextView();
    }

    /**
     * Styling applies only when retail auto-enroll is enabled. Card elevation drops to zero when
     * rounded corners are off. In landscape, the margins set just before are replaced with equal
     * side margins and the same top margin.
     */
    public void styleCardView() {

        CardView cardView = (CardView) findViewById(R.id.setting_cardview);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        int topMargin = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
        if (Utils.isRetailAutoEnrollEnabled()) {
            BrandingStyles brandingStyles = BrandingStyles.INSTANCE;
            cardView.setRadius(brandingStyles.getCornerRadius());
            if (!brandingStyles.isRoundedCornersEnabled()) {
                cardView.setCardElevation(cardView.getContext().getResources().getDimension(R.dimen.zero_elevation));
            }
            params.setMargins(0, topMargin, 0, 0);
            if (Utils.isLandscape()) {
                int margin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
                params.setMargins(margin, topMargin, margin, 0);
            }
        }

    }

    /**
     * Like styleCardView, this leaves the default text style unchanged unless retail auto-enroll
     * is enabled.
     */
    public void styleTextView() {

        TextView wearTextView = (TextView) findViewById(R.id.android_wear_text_view);
        if (Utils.isRetailAutoEnrollEnabled()) {
            wearTextView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
            wearTextView.setTextColor(BrandingStyles.INSTANCE.getBrandButtonColor());
        }
    }

    /**
     * A missing preference counts as false, so a fresh install shows the switch off. setChecked
     * does not fire the OnClickListener, so resyncing never re-enters the click logic.
     */
    public final void syncSwitchWithPermission() {
        if (SharedPrefs.getBooleanOrDefault("isWearPermissionEnabled", false)) {
            switchWear.setChecked(true);
        } else {
            switchWear.setChecked(false);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case LOGIN_REQUIRED_DIALOG:
                return createLoginRequiredDialog();
            case CONFIRM_DISABLE_DIALOG:
                return createConfirmDisableDialog();
            case DISABLE_WARNING_DIALOG:
                return createDisableWarningDialog();
            case DISABLE_FOR_OTHERS_DIALOG:
                return createDisableForOthersDialog();
            case DISABLE_FOR_OTHERS_MODERN_DIALOG:
                return createDisableForOthersModernDialog();
            case QB_FEATURE_DISABLED_DIALOG:
                return createDisabledFeatureDialog();
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed to goBack, so the superclass never sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view lookup works only because onCreateView has already set rootView. The listener
        // is attached before the first sync, and that sync cannot trigger it.
        switchWear = (MaterialSwitch) findViewById(R.id.btn_qb_switch);

        Utils.tintSwitchTrack(switchWear, BrandingStyles.INSTANCE.getBrandLinkColor());

        switchWear.setOnClickListener(switchClickListener);
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_SETTINGS);
        QuickBalanceHelper.getInstance().setStatusListener(this);
        syncSwitchWithPermission();
        setupViewStyles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params from XML are not applied
        // against a container.
        rootView = wrapInflater(inflater).inflate(R.layout.android_wear_settings_fragment_layout, null);
        receiver = new WearStatusReceiver();
        // The receiver reacts only to the "com.banking.peer_enable" action.
        intentFilter = new IntentFilter("com.banking.peer_enable");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the listener stops helper callbacks from reaching a fragment whose views are
        // gone, since onStatusChanged touches switchWear.
        QuickBalanceHelper.getInstance().setStatusListener(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering mirrors the registration in onResume. Keeping the two paired matters,
        // because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        requireActivity().unregisterReceiver(receiver);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; the lint suppression covers
        // that constant being newer than the minimum API level.
        requireActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStatusChanged(int status) {
        dismissDialog();
        enableQuickBalance();
    }

    /**
     * OK fully resets through resetQuickBalance. Cancel only dismisses the dialog and changes no
     * preferences.
     */
    public final Dialog createConfirmDisableDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getDialogContext(getActivity()));

        alertDialogBuilder
                .setMessage(Utils.getStringResource(R.string.disable_qb_wear_message))
                .setPositiveButton(R.string.AlertButton_OK,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                resetQuickBalance();
                            }
                        })
                .setNegativeButton(R.string.ActionSheetButton_Cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * This is the retail auto-enroll variant of the confirm dialog, with a warning title and a
     * Disable button that performs the same full reset.
     */
    public final Dialog createDisableWarningDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getDialogContext(getActivity()));

        alertDialogBuilder
                .setTitle(R.string.AlertTitle_Warning)
                .setMessage(Utils.getStringResource(R.string.disable_qb_message_modern_ui))
                .setPositiveButton(R.string.AlertButton_Disable,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                resetQuickBalance();
                            }
                        })
                .setNegativeButton(R.string.ActionSheetButton_Cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * OK starts pairing for the current user and then writes "is_quickbalance_on" as false. Cancel
     * does nothing more than dismiss.
     */
    public final Dialog createDisableForOthersDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getDialogContext(getActivity()));

        alertDialogBuilder
                .setMessage(Utils.getStringResource(R.string.disable_qb_for_others_message))
                .setPositiveButton(R.string.AlertButton_OK,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                beginWearPairing();
                                SharedPrefs.putBoolean("is_quickbalance_on", false);
                            }
                        })
                .setNegativeButton(R.string.ActionSheetButton_Cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * This is the retail auto-enroll variant of the previous dialog: same actions, plus a warning
     * title and different positive button text.
     */
    public final Dialog createDisableForOthersModernDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getDialogContext(getActivity()));

        alertDialogBuilder
                .setTitle(R.string.AlertTitle_Warning)
                .setMessage(Utils.getStringResource(R.string.disable_qb_for_others_message_modern_ui))
                .setPositiveButton(R.string.fingerprint_prompt_dialog_positive_btn_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                beginWearPairing();
                                SharedPrefs.putBoolean("is_quickbalance_on", false);
                            }
                        })
                .setNegativeButton(R.string.ActionSheetButton_Cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * OK unchecks the switch the tap just checked, opens LoginActivity with the fragment's
     * context, and leaves this screen.
     */
    public final Dialog createLoginRequiredDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getDialogContext(getActivity()));

        alertDialogBuilder
                .setTitle(R.string.keyword_sorry)
                .setMessage(Utils.getStringResource(R.string.login_to_enable_qb_wear_message))
                .setPositiveButton(R.string.AlertButton_OK,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                switchWear.setChecked(false);
                                dialog.dismiss();
                                startActivity(new Intent(context, LoginActivity.class));
                                goBack();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Refreshes the switch when the peer-enable broadcast arrives.
     */
    public class WearStatusReceiver extends BroadcastReceiver {

        /**
         * Any matching broadcast redraws the switch from the stored preference; the intent's
         * contents are not read.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            syncSwitchWithPermission();
        }
    }
}
