/*
 * Runs a settings screen where the user turns biometric login on or off with one switch. Each
 * click is routed by the user's login state and by the switch's new checked value, either into
 * enrollment or into one of several non-cancelable alert dialogs that onCreateDialog builds from a
 * request code. Enrollment shows its own dialog, asks FingerPrintLoginManager to enable, and gets
 * the outcome back in onResultReady, which updates that dialog's text and the switch. After each
 * change, refreshSwitchState re-reads stored state, so the switch ends up showing what was
 * persisted and not simply what the user tapped. Four fields are saved in onSaveInstanceState and
 * read back in onActivityCreated, so an enrollment that was under way resumes after the fragment
 * is recreated.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.materialswitch.MaterialSwitch;

import tracking.AnalyticsTracker;
import config.ConfigManager;
import app.credentials.CredentialKeysKt;
import app.credentials.FingerPrintLoginManager;
import app.credentials.FingerPrintResult;
import app.session2.AppSession;

/**
 * Implements FingerPrintLoginManager.ResultListener because startFingerprintEnrollment registers
 * this fragment with the manager, and enrollment outcomes then arrive in onResultReady.
 */
public class FingerPrintSettingsFragment extends BaseBankingFragment implements FingerPrintLoginManager.ResultListener {
    /**
     * Request codes passed to showDialog; onCreateDialog maps each one to the create method that
     * builds its dialog.
     */
    private static final int REQUEST_CODE_REMEMBER_DEVICE = 8001;
    private static final int REQUEST_CODE_LOGIN_REQUIRED = 8002;
    private static final int REQUEST_CODE_ENROLLMENT_ERROR = 8003;
    private static final int REQUEST_CODE_LOGOUT = 8005;
    private static final int REQUEST_CODE_UNSUPPORTED = 8006;
    private static final int REQUEST_CODE_DISABLE_ALL = 8007;
    private static final int REQUEST_CODE_SETTINGS = 8008;
    private static final int REQUEST_CODE_ENROLL = 8009;

    private MaterialSwitch fingerPrintSwitch;

    /**
     * Holds the most recently inflated fingerprint_dialog layout from createSettingsDialog or
     * createEnrollDialog; showFingerprintMessage writes into it, so one of those must have run
     * before a message is shown.
     */
    private View dialogView;
    /**
     * Only the enroll dialog that startFingerprintEnrollment shows directly is kept here, unlike
     * the dialogs opened through showDialog; onResultReady and onDestroy dismiss it.
     */
    private Dialog dialog;

    /**
     * Set from the launching intent's "fingerprint_prompt_enable" extra and saved across
     * recreation, so onActivityCreated does not start enrollment a second time from the same
     * intent.
     */
    private boolean promptEnable = false;
    private static final String KEY_FP_DIALOG_OPEN = "KEY_FP_DIALOG_OPEN";
    private static final String KEY_FP_DIALOG_MESSAGE = "KEY_FP_DIALOG_MESSAGE";
    private static final String KEY_FP_ENROLLMENT_STATE = "KEY_FP_ENROLLMENT_STATE";
    private static final String KEY_FP_PROMPT_ENABLE = "KEY_FP_PROMPT_ENABLE";
    /**
     * dialogOpen is true from the moment the enroll dialog is built until it closes. dialogMessage
     * is the last text shown in it, and enrollmentState is the name of the last result state; all
     * three are saved so the dialog can be rebuilt.
     */
    private boolean dialogOpen = false;
    private String dialogMessage = "";
    private String enrollmentState = "";


    /**
     * A click handler sees the switch after it has toggled, so isChecked() is the value the user
     * asked for. Not logged in: on asks the user to log in, off opens the disable-all dialog.
     * Logged in: on starts enrollment, and off depends on the stored device and the login type, as
     * traced below.
     */
    private final View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isUserLoggedIn2()) {
                if (getFingerPrintSwitch().isChecked()) {
                    showDialog(REQUEST_CODE_LOGIN_REQUIRED);
                } else {
                    Utils.logDebug("FingerPrintSettingsFragment", "Not logged in but mFingerPrintSwitch is checked..");
                    showDialog(REQUEST_CODE_DISABLE_ALL);
                }
            } else {
                if (getFingerPrintSwitch().isChecked()) {
                    startFingerprintEnrollment();
                } else {
                    // The stored login type equals "fingerprint_login" when the current login was
                    // made with fingerprint; that decides whether turning the feature off also
                    // needs the logout dialog.
                    String key = SharedPrefs.getString(CredentialKeysKt.getLoginTypeKey());
                    boolean isFingerprintLogin = "fingerprint_login".equals(key);
                    // If the stored device matches and the user did not log in by fingerprint, the
                    // state is reset at once with no dialog. If it matches and they did log in by
                    // fingerprint, the logout dialog asks first. If it does not match, the
                    // disable-all dialog is shown.
                    if (FingerPrintLoginManager.getInstance().matchesStoredDevice() && !isFingerprintLogin) {
                        FingerPrintLoginManager.getInstance().resetLoginState();
                         // Re-reads stored state after the reset, so the switch reflects what the
                         // manager kept.
                         refreshSwitchState();
                    } else if (FingerPrintLoginManager.getInstance().matchesStoredDevice() && isFingerprintLogin) {
                        showDialog(REQUEST_CODE_LOGOUT);
                    } else {
                        showDialog(REQUEST_CODE_DISABLE_ALL);
                    }
                }
            }
        }
    };

    /**
     * Returns the inherited context field; the login-required dialog uses it as the origin of its
     * LoginActivity intent.
     */
    public Context getActivityContext() {
        return context;
    }

    private MaterialSwitch getFingerPrintSwitch() {
        return fingerPrintSwitch;
    }

    /**
     * Shown when AppSession reports the device as not remembered; enrollment never starts, so OK
     * unchecks the switch that the click had turned on.
     */
    private Dialog createRememberDeviceDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        alertDialogBuilder.setMessage(Utils.getFormattedString(R.string.fingerprint_remember_device_enable_message, BiometricUtils.getBiometricName(getHostContext())))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getFingerPrintSwitch().setChecked(false);
                        dialog.dismiss();
                    }
                });
        Dialog dialog = alertDialogBuilder.create();
        // Every dialog here is non-cancelable and ignores outside touches, so the switch is set
        // only by its button handlers.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * For a logged-out user who turned the switch on: OK unchecks it, opens LoginActivity and
     * closes this screen.
     */
    private Dialog createLoginRequiredDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        alertDialogBuilder.setTitle(R.string.keyword_sorry).setMessage(Utils.getFormattedString(R.string.fingerprint_login_to_enable_message, BiometricUtils.getBiometricName(requireContext())))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getFingerPrintSwitch().setChecked(false);
                        dialog.dismiss();
                        Intent loginIntent = new Intent(getActivityContext(), LoginActivity.class);
                        startActivity(loginIntent);
                        closeScreen();
                    }
                });
        Dialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Confirms turning off the feature when the current login was made by fingerprint. Cancel
     * calls refreshSwitchState, which re-checks the switch from stored state because the click had
     * unchecked it.
     */
    private Dialog createLogoutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        alertDialogBuilder.setTitle(R.string.terminal_success_screen_title)
                .setMessage(Utils.getFormattedString(R.string.fingerprint_logout, BiometricUtils.getBiometricName(getHostContext())))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The login type is read before resetLoginState, so the check uses the
                        // state as it was when the user confirmed.
                        String key = SharedPrefs.getString(CredentialKeysKt.getLoginTypeKey());
                        boolean isFingerprintLogin = isUserLoggedIn2() && "fingerprint_login".equals(key);

                        FingerPrintLoginManager.getInstance().resetLoginState();
                        refreshSwitchState();

                        // A session that was opened by fingerprint is ended through
                        // finishSession(false) once fingerprint login has been reset.
                        if (isUserLoggedIn2() && isFingerprintLogin) {
                            setFingerprintLoginEnabledAfterLogout(false);
                        }
                    }

                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        refreshSwitchState();
                        dialog.dismiss();
                    }
                });
        Dialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same confirm-and-reset flow as the logout dialog, used when the user is logged out or the
     * stored device does not match; a fingerprint-opened session is likewise ended after the
     * reset.
     */
    private Dialog createDisableAllDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        alertDialogBuilder.setMessage(Utils.getFormattedString(R.string.fingerprint_disableall_message, BiometricUtils.getBiometricName(requireContext())))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        final String key = SharedPrefs.getString(CredentialKeysKt.getLoginTypeKey());
                        final boolean isFingerprintLogin = isUserLoggedIn2() && "fingerprint_login".equals(key);

                        FingerPrintLoginManager.getInstance().resetLoginState();
                        refreshSwitchState();

                        if (isUserLoggedIn2() && isFingerprintLogin) {
                            setFingerprintLoginEnabledAfterDisable(false);
                        }
                    }
                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        refreshSwitchState();
                        dialog.dismiss();
                    }
                });
        Dialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Built only for REQUEST_CODE_UNSUPPORTED; OK just dismisses and leaves the switch as it is.
     */
    private Dialog createUnsupportedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        alertDialogBuilder.setMessage(Utils.getStringResource(R.string.fingerprint_device_unsupported))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shown by onResultReady on ENROLLMENT_ERROR or SYSTEM_ERROR; OK unchecks the switch, because
     * enrollment did not store anything new.
     */
    private Dialog createEnrollmentErrorDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        alertDialogBuilder.setTitle(R.string.keyword_sorry).setMessage(Utils.getStringResource(R.string.fingerprint_enrollment_error))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getFingerPrintSwitch().setChecked(false);
                        dialog.dismiss();
                    }
                });
        Dialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shown when the device has no biometrics enrolled; the positive button opens the system
     * Settings screen so the user can add one.
     */
    private Dialog createSettingsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        LayoutInflater inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.fingerprint_dialog, null);
        ImageView icon = dialogView.findViewById(R.id.biometric_icon);

        // The fingerprint icon is used when the manager reports hardware available; otherwise the
        // face unlock icon is shown.
        if (FingerPrintLoginManager.getInstance().isHardwareAvailable()) {
            icon.setImageResource(R.drawable.biometric_finger_print_unlock_icon);
        } else {
            icon.setImageResource(R.drawable.biometric_face_unlock_icon);
        }

        TextView helpMessageView = dialogView.findViewById(R.id.fingerprint_help_message);

        helpMessageView.setText(Utils.getStringResource(R.string.fingerprint_enable_settings_message));
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setTitle(R.string.fingerprint_dialog_enroll_title);
        alertDialogBuilder.setPositiveButton(R.string.fingerprint_dialog_button_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Launches the general ACTION_SETTINGS screen with request code 0.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.fingerprint_dialog_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        Dialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * dialogOpen is set when the dialog is built, not when it is shown, so a recreation during
     * enrollment saves it as open and onActivityCreated restarts enrollment.
     */
    private Dialog createEnrollDialog() {
        dialogOpen = true;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));

        LayoutInflater inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.fingerprint_dialog, null);

        TextView helpMessageView = dialogView.findViewById(R.id.fingerprint_help_message);
        helpMessageView.setText(Utils.getStringResource(R.string.fingerprint_enroll_message));

        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setTitle(R.string.fingerprint_dialog_enroll_title);
        // The positive slot carries the cancel label. It closes the manager's prompt first, then
        // this dialog and the progress dialog, and clears dialogOpen so the dialog is not restored
        // later.
        alertDialogBuilder.setPositiveButton(R.string.fingerprint_dialog_button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                FingerPrintLoginManager.getInstance().dismissPrompt();
                dialog.dismiss();
                setEnrollmentInProgress(false);
                dialogOpen = false;
            }
        });
        Dialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Shows the error of that code (arg1) as the base's error handling does for a request. */
    private void handleError(int code) {
        Message message = Message.obtain();
        message.arg1 = code;
        handleErrorMessage(message);
    }

     /**
      * True shows dialog id 102, which onCreateDialog hands to the base class because it matches
      * none of this fragment's codes; false calls dismissDialog. The Boolean is unboxed in the if,
      * so it must not be null.
      */
     public void setEnrollmentInProgress(Boolean inProgress) {
        if (inProgress) showDialog(102);
        else dismissDialog();

    }
    /**
     * Checks run in order: device remembered, then biometrics enrolled on the device; the first
     * that fails shows its dialog and stops. Only when both pass is the enroll dialog shown and
     * the manager asked to enable, with this fragment as both host and result listener.
     */
    private void startFingerprintEnrollment() {
        if(!AppSession.getInstance().isDeviceRemembered()){
            showDialog(REQUEST_CODE_REMEMBER_DEVICE);
        } else if (BiometricUtils.INSTANCE.hasNoEnrolledBiometrics(getHostContext())) {
            showDialog(REQUEST_CODE_SETTINGS);
        } else {
            dialog = createEnrollDialog();
            dialog.show();
            FingerPrintLoginManager.getInstance().enable(this, getHostContext(), this);
            // Stopping and then starting SessionTimer restarts its countdown from the beginning
            // when enrollment begins.
            SessionTimer.getInstance().stopTimer();
            SessionTimer.getInstance().startTimer();
        }
     }

    /**
     * Builds the dialog for each request code given to showDialog; any other id, such as the 102
     * progress dialog, goes to the base implementation.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case REQUEST_CODE_ENROLL:
                return createEnrollDialog();

            case REQUEST_CODE_REMEMBER_DEVICE:
                return createRememberDeviceDialog();

            case REQUEST_CODE_SETTINGS:
                return createSettingsDialog();

            case REQUEST_CODE_UNSUPPORTED:
                return createUnsupportedDialog();

            case REQUEST_CODE_ENROLLMENT_ERROR:
                return createEnrollmentErrorDialog();

            case REQUEST_CODE_DISABLE_ALL:
                return createDisableAllDialog();

            case REQUEST_CODE_LOGOUT:
                return createLogoutDialog();

            case REQUEST_CODE_LOGIN_REQUIRED:
                return createLoginRequiredDialog();

            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * A logged-in user sees the stored fingerprint-enabled preference; a logged-out user sees
     * whether the manager still holds stored flags. The switch is set directly here, so this can
     * run after any click to undo a toggle that was not kept.
     */
    private void refreshSwitchState() {
        if (isUserLoggedIn()) {
            fingerPrintSwitch.setChecked(SharedPrefs.getBoolean(CredentialKeysKt.getFingerprintEnabledKey()));
        } else {
            boolean switchLoginEnabled = FingerPrintLoginManager.getInstance().hasStoredFlags();
            fingerPrintSwitch.setChecked(switchLoginEnabled);
        }
    }

    /**
     * Writes into the fingerprint_message view of the current dialogView. Green is applied only
     * when state is the AUTHENTICATION_PARTIAL_SUCCESS name, and a null state skips the color. The
     * message is kept in dialogMessage so it can be restored.
     */
    private void showFingerprintMessage(String message, String state) {
        TextView textView = dialogView.findViewById(R.id.fingerprint_message);
        textView.setText(message);
        if (state != null && state.equals(FingerPrintState.AUTHENTICATION_PARTIAL_SUCCESS.toString())) {
            textView.setTextColor(getResources().getColor(R.color.green));
        }
        dialogMessage = message;
    }

    @Override
    public void onResultReady(FingerPrintResult result) {
        // The state name is recorded before the switch so that showFingerprintMessage and
        // onSaveInstanceState both see the latest result.
        enrollmentState = result.getState().toString();
        switch (result.getState()) {
            // Success closes the progress dialog and the enroll dialog, clears dialogOpen, then
            // lets refreshSwitchState show the flag the manager has just stored.
            case ENROLLMENT_SUCCESS:
                setEnrollmentInProgress(false);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialogOpen = false;
                refreshSwitchState();
                break;
            // Both error states close everything, then open the enrollment error dialog, whose OK
            // unchecks the switch.
            case ENROLLMENT_ERROR:
            case SYSTEM_ERROR:
                setEnrollmentInProgress(false);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialogOpen = false;
                showDialog(REQUEST_CODE_ENROLLMENT_ERROR);
                break;
            case AUTHENTICATION_ERROR:
                setEnrollmentInProgress(false);
                // 7: too many attempts, 5: canceled
                if (result.getErrorCode() == 7) {
                    // On too many attempts the prompt is closed, but the enroll dialog stays open
                    // to show the message.
                    FingerPrintLoginManager.getInstance().dismissPrompt();
                    showFingerprintMessage(Utils.getStringResource(R.string.fingerprint_too_many_attempts), enrollmentState);
                } else if (result.getErrorCode() != 5) {
                    refreshSwitchState();
                    showFingerprintMessage(result.getMessage(), enrollmentState);
                }
                break;
            case TIMEOUT_ERROR:
                setEnrollmentInProgress(false);
                // Timeouts are handed to the base error handling as code 2 through handleError,
                // and the enroll dialog's text is left unchanged.
                handleError(2);
                break;
            case AUTHENTICATION_HELP:
                setEnrollmentInProgress(false);
                showFingerprintMessage(result.getMessage(), enrollmentState);
                break;
            case AUTHENTICATION_FAILED:
                setEnrollmentInProgress(false);
                showFingerprintMessage(Utils.getStringResource(R.string.fingerprint_authentication_failure), enrollmentState);
                break;
            // The only state that keeps the progress dialog up; its message is shown in green by
            // showFingerprintMessage.
            case AUTHENTICATION_PARTIAL_SUCCESS:
                setEnrollmentInProgress(true);
                showFingerprintMessage(Utils.getStringResource(R.string.fingerprint_authentication_partial_success), enrollmentState);
                break;
            default:
                setEnrollmentInProgress(false);
                break;
        }
    }

    /**
     * The switch must be found and given its listener before refreshSwitchState reads into it. The
     * saved state is restored next, then the intent extra is checked, and the layout is adjusted
     * last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setScreenMode(0);

        TextView headerTextText = (TextView) findViewById(R.id.biometric_header_text);
        headerTextText.setText(BiometricUtils.getSettingsTitle(requireContext()));

        fingerPrintSwitch = (MaterialSwitch) findViewById(R.id.fingerprint_switch);
        fingerPrintSwitch.setOnClickListener(switchClickListener);

        // A non-empty label from the FI configuration replaces the disclaimer text; a null
        // configuration or an empty label keeps the layout's text.
        FISpecificConfiguration fiConfig = ConfigManager.getConfiguration(FISpecificConfiguration.class);
        if (fiConfig != null) {
            String fp_disclaimer = fiConfig.getFingerPrint().getLabel().getString();
            if (!TextUtils.isEmpty(fp_disclaimer)) {
                ((TextView) findViewById(R.id.fp_disclaimer)).setText(fp_disclaimer);
            }
        }

        refreshSwitchState();
        if (savedInstanceState != null) {
            dialogOpen = savedInstanceState.getBoolean(KEY_FP_DIALOG_OPEN, false);
            dialogMessage = savedInstanceState.getString(KEY_FP_DIALOG_MESSAGE, "");
            enrollmentState = savedInstanceState.getString(KEY_FP_ENROLLMENT_STATE, "");
            promptEnable = savedInstanceState.getBoolean(KEY_FP_PROMPT_ENABLE, false);

            if (dialogOpen) {
                // startFingerprintEnrollment runs first because createEnrollDialog inflates a new
                // dialogView, and the restored message must be written into that new view.
                startFingerprintEnrollment();
                showFingerprintMessage(dialogMessage, enrollmentState);
            }
        }
        // Skipped when promptEnable was restored as true, so a recreated screen does not start
        // enrollment again from the same intent extra.
        if (getActivity() != null && !promptEnable && getActivity().getIntent().getExtras() != null) {
            promptEnable = getActivity().getIntent().getExtras().getBoolean("fingerprint_prompt_enable");
            if (promptEnable) {
                startFingerprintEnrollment();
            }
        }
        // Records a face-unlock page view or a fingerprint page view, depending on which biometric
        // BiometricUtils reports.
        if(BiometricUtils.isFaceUnlock(getHostContext())) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_SETTINGS_PAGE);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_SETTINGS_PAGE);
        }

        setupLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the base class's wrapped inflater with no parent, then tints the switch
        // track with the brand link color before returning the view.
        LayoutInflater themedInflater = wrapInflater(inflater);
        rootView = themedInflater.inflate(R.layout.fingerprint_settings_layout, null);
        BrandingStyles brandingStyles = BrandingStyles.INSTANCE;
        int colorStateList = brandingStyles.getBrandLinkColor();
        MaterialSwitch switchMaterial = (MaterialSwitch) findViewById(R.id.fingerprint_switch);
        Utils.tintSwitchTrack(switchMaterial, colorStateList);
        return rootView;
    }

    /**
     * Closes the enroll dialog and the manager's prompt, so neither stays open after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        FingerPrintLoginManager.getInstance().dismissPrompt();
    }

    /**
     * Saves the four fields that onActivityCreated reads back to rebuild the enroll dialog and its
     * last message.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FP_DIALOG_OPEN, dialogOpen);
        outState.putString(KEY_FP_DIALOG_MESSAGE, dialogMessage);
        outState.putString(KEY_FP_ENROLLMENT_STATE, enrollmentState);
        outState.putBoolean(KEY_FP_PROMPT_ENABLE, promptEnable);
    }

    /**
     * Back and Home both close the screen and return true to consume the event; every other key
     * returns false.
     */
    public boolean onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            closeScreen();
            return true;
        }
        return false;
    }

    /**
     * Apart from the card's layout params, which are always reassigned, every adjustment below
     * changes the view only when Utils.isAutoEnrollEnabled() returns true.
     */
    private void setupLayout() {
        adjustCardMargins();
        adjustDisclaimerText();
        adjustSwitchMargins();
        adjustHeaderConstraints();
    }

    /**
     * With the flag set, the card's side margins are 0 in portrait and the tablet landscape
     * dimension in landscape, and it takes the branded corner radius; elevation drops to
     * zero_elevation when branding turns elevation off.
     */
    private void adjustCardMargins() {
        CardView cardView = (CardView) findViewById(R.id.biometric_card_view);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        boolean isTabletLandscape = Utils.isAutoEnrollEnabled();

        if (isTabletLandscape) {
            if (!Utils.isLandscape()) {
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
            } else {
                int landscapeMargin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
                layoutParams.setMarginStart(landscapeMargin);
                layoutParams.setMarginEnd(landscapeMargin);
            }

            BrandingStyles brandingStyles = BrandingStyles.INSTANCE;
            cardView.setRadius(brandingStyles.getCardCornerRadius());

            if (!brandingStyles.isCardElevationEnabled()) {
                cardView.setCardElevation(cardView.getContext().getResources().getDimension(R.dimen.zero_elevation));
            }
        }

        cardView.setLayoutParams(layoutParams);
        cardView.requestLayout();
    }

    /**
     * Copies the layout's current constraints and, with the flag set, attaches the scroll view's
     * top to the header's bottom with no margin; applyTo then replaces the layout's constraints
     * with this set.
     */
    private void adjustHeaderConstraints() {
        androidx.constraintlayout.widget.ConstraintLayout constraintLayout =
                (ConstraintLayout) findViewById(R.id.fingerprint_enable_layout);
        View headerText = (TextView) findViewById(R.id.biometric_header_text);
        View fpScrollss = (ScrollView) findViewById(R.id.fp_scrollview);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        boolean isTabletLandscape = Utils.isAutoEnrollEnabled();
        if (isTabletLandscape) {
            constraintSet.connect(fpScrollss.getId(), ConstraintSet.TOP, headerText.getId(), ConstraintSet.BOTTOM, 0);
        }
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * With the flag set, the switch gets a 24dp margin on every side and its track is tinted again
     * with the brand link color.
     */
    private void adjustSwitchMargins() {
        MaterialSwitch materialSwitch = (MaterialSwitch) findViewById(R.id.fingerprint_switch);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) materialSwitch.getLayoutParams();

        int margin24dp = getResources().getDimensionPixelSize(R.dimen.margin_padding_24dp);
        boolean isTabletLandscape = Utils.isAutoEnrollEnabled();

        if (isTabletLandscape) {
            layoutParams.setMargins(margin24dp, margin24dp, margin24dp, margin24dp);
            BrandingStyles brandingStyles = BrandingStyles.INSTANCE;
            Utils.tintSwitchTrack(materialSwitch, brandingStyles.getBrandLinkColor());
        }
    }

    /**
     * Each view keeps its current top and bottom padding. With the flag set, the disclaimer gets
     * 24dp start and end padding and the header gets the large start padding; both then take new
     * text styles, the brand typeface and branded colors.
     */
    private void adjustDisclaimerText() {
        TextView disclaimerView = (TextView) findViewById(R.id.fp_disclaimer);
        TextView textView = (TextView) findViewById(R.id.biometric_header_text);
        int paddingTop = disclaimerView.getPaddingTop();
        int paddingBottom = disclaimerView.getPaddingBottom();
        int paddingStart = getResources().getDimensionPixelSize(R.dimen.margin_padding_24dp);
        int paddingEnd = getResources().getDimensionPixelSize(R.dimen.margin_padding_24dp);
        int paddingTop2 = textView.getPaddingTop();
        int paddingBottom2 = textView.getPaddingBottom();
        int paddingStart2 = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
        int paddingEnd2 = textView.getPaddingEnd();
        boolean isTabletLandscape = Utils.isAutoEnrollEnabled();

        if (isTabletLandscape) {
            // padding for disclaimer
            disclaimerView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            // padding for heading (fingerprint login)
            textView.setPadding(paddingStart2, paddingTop2, paddingEnd2, paddingBottom2);
            textView.setTextAppearance(R.style.heading_level_3_modern_ui);
            disclaimerView.setTextAppearance(R.style.heading_level_4_modern_ui);
            BrandingStyles brandingStyles2 = BrandingStyles.INSTANCE;
            textView.setTypeface(brandingStyles2.getTypeface());
            textView.setTextColor(brandingStyles2.getHeaderTextColor());
            disclaimerView.setTypeface(brandingStyles2.getTypeface());
            disclaimerView.setTextColor(brandingStyles2.getDisclaimerTextColor());
        }
    }

    /**
     * Both callers pass false; the value goes straight to finishSession.
     */
    private void setFingerprintLoginEnabledAfterDisable(boolean value) {
        finishSession(value);
    }

    private void setFingerprintLoginEnabledAfterLogout(boolean value) {
        finishSession(value);
    }

    /**
     * A static wrapper that calls the base class's static isUserLoggedIn.
     */
    private static boolean isUserLoggedIn2() {
        return isUserLoggedIn();
    }

}
