/*
 * Runs the QuickBalance settings screen around one switch. Each click is routed by login state,
 * the feature config flag, the stored enrollment id and the stored token. It leads to one of four
 * outcomes: starting an OAuth setup, enabling directly, disabling, or showing a confirmation
 * dialog. The stored boolean "is_quickbalance_on" decides what the switch shows, and most paths
 * end in syncSwitchWithPreference so the user's tap is overridden by that flag. Token results come
 * back asynchronously through onStatusChanged, and successful enables and all disables broadcast
 * an update to the widget provider.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider;
import com.google.android.material.materialswitch.MaterialSwitch;

import config.ConfigManager;
import tracking.AnalyticsTracker;

public class QuickBalanceSettingsFragment extends BaseBankingFragment implements QuickBalanceHelper.StatusListener {

    /**
     * Bound in onActivityCreated and null before that, so the click listener and every dialog
     * button that touches it need the view to exist.
     */
    public MaterialSwitch qbSwitch;

    /**
     * The switch has already toggled when onClick runs, so isChecked() reports the state the user
     * is asking for, not the previous one.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isLoggedIn()) {
                // Logged out and turning on: dialog 8001 sends the user to login instead of
                // enabling.
                if (qbSwitch.isChecked()) {
                    showDialog(8001);
                } else {
                    Utils.logDebug("QuickBalanceSettingsFragment", "Not logged in but mQBSwitch is checked..");
                    // Logged out and turning off: the retail auto-enroll flag picks the
                    // warning-style dialog 8006 over the plain 8002; both clear all stored
                    // QuickBalance data on confirm.
                    if (Utils.isRetailAutoEnrollEnabled())
                        showDialog(8006);
                    else
                        showDialog(8002);
                }
            } else {
                if (qbSwitch.isChecked()) {
                    // A disabled feature config blocks enabling no matter what is stored.
                    if (!QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled()) {
                        showDialog(8004);
                        return;
                    } else if (SharedPrefs.contains("qb_enabled_id")) {
                        if (QuickBalanceHelper.getInstance().isEnabledForCurrentUser()) {
                            if (!SharedPrefs.contains("qb_oauth_token")) {
                                runOauthSetup();
                            } else {
                                updateQuickBalanceWidget();
                                enableQuickBalance();
                            }
                        } else {
                            if (Utils.isRetailAutoEnrollEnabled())
                                showDialog(8007);
                            else {
                                showDialog(8005);
                            }
                        }
                    } else {
                        // With no enrollment stored at all, setup starts straight away without a
                        // dialog.
                        runOauthSetup();
                    }
                } else {
                    // Turning off your own enrollment needs no confirmation; otherwise the same
                    // confirm dialogs as the logged-out case are shown.
                    if (QuickBalanceHelper.getInstance().isEnabledForCurrentUser()) {
                        disableQuickBalance();
                    } else {
                        if (Utils.isRetailAutoEnrollEnabled())
                            showDialog(8006);
                        else
                            showDialog(8002);
                    }
                }
            }
        }

    };

    /**
     * Maps the ids passed to showDialog to builders; ids not listed here, such as 102 shown by
     * startOauthSetup, fall through to the base class.
     */
    @Override
    public Dialog onCreateDialog(int id) {

        switch (id) {
            case 8001:
                return createLoginRequiredDialog();
            case 8002:
                return createDisableConfirmDialog();
            case 8004:
                return createFeatureDisabledDialog();
            case 8005:
                return createDisableForOthersDialog();
            case 8006:
                return createDisableModernDialog();
            case 8007:
                return createDisableForOthersModernDialog();
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * None of these dialogs can be cancelled by back or an outside touch, so their buttons are the
     * only exits. Here OK unchecks the switch, opens LoginActivity and leaves this screen.
     */
    public final Dialog createLoginRequiredDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        builder.setTitle(R.string.keyword_sorry).setMessage(Utils.getStringResource(R.string.login_to_enable_qb_message)).setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                qbSwitch.setChecked(false);
                dialog.dismiss();
                startActivity(new Intent(context, LoginActivity.class));
                navigateBack();
            }
        });

        final Dialog d = builder.create();
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    public final Dialog createFeatureDisabledDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        builder.setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry));
        builder.setMessage(Utils.getStringResource(R.string.qb_feature_disabled_message)).setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Re-reads the stored flag to undo the tap that opened this dialog.
                syncSwitchWithPreference();
            }
        });

        final Dialog d = builder.create();
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    /**
     * OK wipes the enrollment, the token and the wear permission; Cancel restores the switch from
     * the stored flag. The positive button does not call dismiss because AlertDialog buttons close
     * the dialog themselves.
     */
    public final Dialog createDisableConfirmDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        builder.setMessage(Utils.getStringResource(R.string.disable_qb_message)).setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                clearQuickBalanceSettings();
            }

        }).setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                syncSwitchWithPreference();
            }
        });

        final Dialog d = builder.create();
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    /**
     * Same actions as the plain confirm dialog, with a warning title and a Disable label.
     */
    public final Dialog createDisableModernDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        builder.setTitle(R.string.AlertTitle_Warning).setMessage(Utils.getStringResource(R.string.disable_qb_message_modern_ui)).setPositiveButton(R.string.AlertButton_Disable, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearQuickBalanceSettings();
            }
        }).setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                syncSwitchWithPreference();
            }
        });

        final Dialog d = builder.create();
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    private boolean isLoggedIn() {
        return BaseBankingFragment.isUserLoggedIn();
    }

    /**
     * Softer than clearQuickBalanceSettings. For example, with "isWearPermissionEnabled" stored
     * true, the id and token survive and only the on flag goes false; with the key absent or
     * false, both are removed.
     */
    public final void disableQuickBalance() {

        // Keep the enrollment while a wearable is still permitted to use it
        if (!SharedPrefs.contains("isWearPermissionEnabled") || !SharedPrefs.getBoolean("isWearPermissionEnabled")) {
            QuickBalanceHelper.getInstance().clearEnabledId();
            SharedPrefs.remove("qb_oauth_token");
        }

        // The flag must be written before the sync, because the sync copies the flag onto the
        // switch.
        SharedPrefs.putBoolean("is_quickbalance_on", false);
        syncSwitchWithPreference();

        sendWidgetUpdate();
    }

    /**
     * Removes everything unconditionally and also resets the wear permission, so a later disable
     * or enable starts from no enrollment.
     */
    public final void clearQuickBalanceSettings() {
        QuickBalanceHelper.getInstance().clearEnabledId();
        SharedPrefs.remove("qb_oauth_token");
        SharedPrefs.putBoolean("is_quickbalance_on", false);
        syncSwitchWithPreference();
        SharedPrefs.putBoolean("isWearPermissionEnabled", false);
        sendWidgetUpdate();
    }

    /**
     * Called after a token is available, either stored already or just fetched; writes the flag
     * before syncing so the switch shows on.
     */
    public final void markQuickBalanceEnabled() {
        QuickBalanceHelper.getInstance().updateRegDDState();
        AnalyticsTracker.track(IfsAppEvent.QUICK_BALANCE_ENABLE_SUCCESS);
        SharedPrefs.putBoolean("is_quickbalance_on", true);
        syncSwitchWithPreference();
    }

    /**
     * Claims the enrollment for the current user before fetching the token. onStatusChanged never
     * removes the id, so a failed fetch leaves it stored while the switch reverts to the stored
     * flag.
     */
    public final void startOauthSetup() {
        // Status dialog shown while the QuickBalance authorization runs
        showDialog(102);
        QuickBalanceHelper.getInstance().saveEnabledId();
        QuickBalanceHelper.getInstance().fetchOAuthToken();
    }

    public final void updateLayout() {
        updateCardMargins();
        updateHeaderText();
    }

    /**
     * Only changes the card in retail auto-enroll mode: a branded corner radius, no elevation when
     * rounded corners are off, and zero start and end margins. Landscape then overrides the left
     * and right margins with the tablet margin and adds a large top margin.
     */
    public final void updateCardMargins() {
        CardView currentDeviceCardview = (CardView) findView(R.id.current_device_card_view);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) currentDeviceCardview.getLayoutParams();
        if (Utils.isRetailAutoEnrollEnabled()) {
            currentDeviceCardview.setRadius(BrandingStyles.INSTANCE.getCornerRadius());
            if (!BrandingStyles.INSTANCE.isRoundedCornersEnabled())
                currentDeviceCardview.setCardElevation(currentDeviceCardview.getContext().getResources().getDimension(R.dimen.zero_elevation));
            marginLayoutParams.setMarginStart(0);
            marginLayoutParams.setMarginEnd(0);

            if (Utils.isLandscape()) {
                int marginClb = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
                marginLayoutParams.setMargins(marginClb, getResources().getDimensionPixelSize(R.dimen.margin_padding_large), marginClb, 0);
            }
        }
    }

    /**
     * Restyles and replaces the header text only in retail auto-enroll mode; otherwise the
     * layout's own text stays.
     */
    public final void updateHeaderText() {
        TextView headerTextItem = (TextView) findView(R.id.qb_header_text);
        if (Utils.isRetailAutoEnrollEnabled()) {
            BrandingStyles brandingStyles = BrandingStyles.INSTANCE;
            headerTextItem.setTypeface(brandingStyles.getDefaultTypeface());
            headerTextItem.setTextColor(brandingStyles.getBrandButtonColor());
            headerTextItem.setText(Utils.capitalizeFirst(Utils.getStringResource(R.string.qb_text)));
        }
    }

    /**
     * Shown when another user holds the enrollment, in the plain style.
     */
    public final Dialog createDisableForOthersDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        builder.setMessage(Utils.getStringResource(R.string.disable_qb_for_others_message)).setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming takes over the enrollment for the current user and turns off wear
                // permission. Cancel re-syncs the switch with the stored flag.
                runOauthSetup();
                SharedPrefs.putBoolean("isWearPermissionEnabled", false);
            }
        }).setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                syncSwitchWithPreference();
            }
        });

        final Dialog d = builder.create();
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    /**
     * Warning-style twin of the take-over dialog, with the same button actions.
     */
    public final Dialog createDisableForOthersModernDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        builder.setTitle(R.string.AlertTitle_Warning)
                .setMessage(Utils.getStringResource(R.string.disable_qb_for_others_message_modern_ui))
                .setPositiveButton(R.string.fingerprint_prompt_dialog_positive_btn_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runOauthSetup();
                        SharedPrefs.putBoolean("isWearPermissionEnabled", false);
                    }
                }).setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        syncSwitchWithPreference();
                    }
                });

        final Dialog d = builder.create();
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    /**
     * Back is consumed and handled by navigateBack; every other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        navigateBack();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tab mode follows the same retail auto-enroll flag that drives the other styling
        // choices.
        if (Utils.isRetailAutoEnrollEnabled())
            setTabMode(4);
        else
            setTabMode(0);

        qbSwitch = (MaterialSwitch) findView(R.id.btn_qb_switch);
        qbSwitch.setOnClickListener(clickListener);
        Utils.tintSwitchTrack(qbSwitch, BrandingStyles.INSTANCE.getBrandLinkColor());
        // Registered before any setup can start, so token results reach this fragment;
        // onDestroyView unregisters it.
        QuickBalanceHelper.getInstance().setStatusListener(this);

        // Initial switch state comes from storage, not from the layout.
        syncSwitchWithPreference();

        FISpecificConfiguration configuration = ConfigManager.getConfiguration(FISpecificConfiguration.class);

        TextView disclaimerView = (TextView) findView(R.id.qb_disclaimer);

        // Without a configuration object the disclaimer keeps whatever the layout defines.
        if(configuration!=null) {
            String quickBalanceDisclaimerText = configuration.getQuickBalance().getQuickBalanceDisclaimer().getQBDisclaimerLabel().getString();


            // A null or empty configured label falls back to a built-in default, which is restyled
            // in retail auto-enroll mode.
            if (!TextUtils.isEmpty(quickBalanceDisclaimerText)) {
                disclaimerView.setText(quickBalanceDisclaimerText);
            } else {
                if (Utils.isRetailAutoEnrollEnabled()) {
                    disclaimerView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
                    disclaimerView.setTextColor(BrandingStyles.INSTANCE.getBrandDividerColor());
                    disclaimerView.setText(R.string.qb_disclaimer_default_text_modern_ui);
                } else
                    disclaimerView.setText(R.string.qb_disclaimer_default_text);
            }
        }

        // Runs last, once the views it looks up have been inflated and bound.
        updateLayout();
    }

    /**
     * A missing key counts as off, so a fresh install shows the switch unchecked.
     */
    public final void syncSwitchWithPreference() {
        if (SharedPrefs.getBooleanOrDefault("is_quickbalance_on", false))
            qbSwitch.setChecked(true);
        else
            qbSwitch.setChecked(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater wrappedInflater = wrapInflater(inflater);

        // The inflated view is kept in rootView and returned as this fragment's view.
        rootView = wrappedInflater.inflate(R.layout.qb_settings_layout, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops the shared helper from calling back into a fragment whose views are gone.
        QuickBalanceHelper.getInstance().setStatusListener(null);
        super.onDestroyView();
    }

    @Override
    public void onStatusChanged(int status) {
        // Closes the status dialog that startOauthSetup opened, whatever the outcome.
        dismissDialog();

        // Only status 0 counts as success; it marks the feature on and refreshes the widget. Any
        // other value re-syncs the switch, which undoes the tap when the flag was never set. For
        // example, status 2 only re-syncs and logs nothing, while status 1 also logs a failure.
        if (status == 0) {
            markQuickBalanceEnabled();
            Utils.logDebug("QuickBalanceSettingsFragment", "onAuth2TokenResponse - Success!");
            sendWidgetUpdate();
        } else {
            syncSwitchWithPreference();
        }

        if (status == 1) {
            Utils.logDebug("QuickBalanceSettingsFragment", "onAuth2TokenResponse - Failure!");
        }
    }

    private void runOauthSetup() {
        startOauthSetup();
    }

    private void updateQuickBalanceWidget() {
        sendWidgetUpdate();
    }

    private void enableQuickBalance() {
        markQuickBalanceEnabled();
    }

    /**
     * Sends an explicit broadcast to the widget provider with its update action, so the widget
     * re-reads the new state after each enable or disable here.
     */
    public final void sendWidgetUpdate() {
        Context context = getActivity();
        Intent intent = new Intent(context, QuickBalanceWidgetProvider.class);
        intent.setAction("com.banking.bankinglibrary.widget.action.UPDATE");
        context.sendBroadcast(intent);
    }

}
