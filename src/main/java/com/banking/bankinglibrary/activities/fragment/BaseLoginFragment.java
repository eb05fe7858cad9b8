/*
 * Abstract base for the sign-in screens: it starts LoginService requests, receives their results
 * and errors as messages, and moves the user on to the next screen. Each request first registers
 * the fragment with AppSession under the class-wide launchTime id. Errors come in through
 * handleErrorMessage, which picks a screen or dialog from the error's type and code. Success goes
 * through refreshSession, then either onLoginSuccess or a further LoginService call. Screen
 * changes go through launchWithFlow, which can mark the flow as pre-login and runs the before and
 * after hooks around startActivity. The static preLogin flag is shared by every instance and is
 * kept across recreation through the saved state.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AdaptiveConversionActivity;
import com.banking.bankinglibrary.activities.PasswordResetActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.components.EventCounter;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.NavigationHistory;
import com.banking.bankinglibrary.epoxylogin.BiometricLoginFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.services.LoginService;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.FeatureFlags2;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.BioCatchCommand.BioCatchCallback;
import com.banking.core.models.response.BioCatchResponseModel;
import com.banking.core.models.response.ErrorResponse;

import app.session2.AppSession;

import config.ConfigManager;

import startup.AppInitializer;

import app.session.SessionProvider;
import callbacks.ActivityCallbacks;
import listeners.ScreenCallbacks;
import injection.EntryPointResolver;

import biocatch.BioCatchManager;

import routing.HomePageRouter;

@SuppressWarnings("WeakerAccess")
public abstract class BaseLoginFragment extends BaseFragment implements ActivityCallbacks
{
    /**
     * Set once when the class loads, so every instance of every subclass registers with AppSession
     * under this same id.
     */
    public static final long launchTime = System.currentTimeMillis();

    /**
     * Null until onCreate assigns it; onLoginSuccess hands it to AccountsLauncher, so that method
     * needs onCreate to have run first.
     */
    public HomePageRouter navigationState;

    /**
     * Static, so one value is shared by all login screens; launchWithFlow, refreshSession and the
     * error handler all write it.
     */
    public static boolean preLogin;
    /**
     * Set by refreshSession when it defers its work; onResume reads and clears it.
     */
    public static boolean pendingRefresh;
    public SessionTimer appSettings = SessionTimer.getInstance();

    public static boolean isPreLogin() {
        return preLogin;
    }

    public static void setPreLogin(boolean preLogin) {
        BaseLoginFragment.preLogin = preLogin;
    }

    /**
     * The code is trimmed and compared ignoring case, so a code with surrounding spaces or in
     * another case still matches the resource; a null container or null code gives false.
     */
    public boolean isNoMfaError(ErrorDataContainer dataContainer) {
        return dataContainer != null
                && dataContainer.getErrorCode() != null
                && dataContainer.getErrorCode().trim().equalsIgnoreCase(Utils.getStringResource(R.string.errorcode_nomfa));
    }

    public void returnToHome() {
        // Goes to the first active tab bar item; nothing happens when the host is not an
        // IFSActivityController or there are no tab items.
        navigateTo(0);
    }

    public void launchAndClose(Intent intent) {
        // Starts the intent, finishes the current activity, then runs onAfterLaunch, without
        // marking the flow as pre-login.
        launchWithFlow(intent, true, false);
    }

    public void launchActivity(Intent intent, boolean closeCurrentActivity) {
        launchWithFlow(intent, closeCurrentActivity, false);
    }

    /**
     * Hook that launchWithFlow runs only when the launch is both pre-login and closing the current
     * screen; refreshSession also runs it as its last step.
     */
    public void onBeforeLaunch() { }

    /** Hook run after a launch (launchWithFlow), whether or not the current screen was closed. */
    public void onAfterLaunch() { }

    /** Marks a launch as part of the sign-in flow: the launched screen runs pre-login. */
    public void setLoginFlow(Intent intent) {
        // The intent itself is left unchanged; only the shared static flag is set.
        setPreLogin(true);
    }

    /** Navigates the host to the tab bar item at the given position (0: home). */
    public void navigateTo(int position) {
        java.util.List<com.banking.bankinglibrary.model.JSON.navigation.item.Item> items =
                com.banking.bankinglibrary.navigation.NavigationManager.INSTANCE.getActiveTabBarItems();
        // Positions at or past the list size are ignored; a negative position is not checked here.
        if (getActivity() instanceof com.banking.bankinglibrary.controller.IFSActivityController && position < items.size()) {
            ((com.banking.bankinglibrary.controller.IFSActivityController) getActivity()).navigateTo(items.get(position));
        }
    }

    /** Shows or hides the host's action bar. */
    public void setToolbarVisible(boolean visible) {
        if (getActivity() instanceof ScreenCallbacks) {
            ((ScreenCallbacks) getActivity()).setActionBarVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the host's loading indicator. */
    public void setLoadingState(boolean loading) {
        setLoadingVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** Forgets up to that many screens opened before this one, so that back does not reopen them. */
    public void destroyPriorScreens(int count) {
        // Stops early once the back stack is empty, so a count larger than the stack just empties
        // it; zero or a negative count pops nothing.
        for (int i = 0; i < count && !NavigationHistory.backStack.isEmpty(); i++) {
            NavigationHistory.backStack.pop();
        }
    }

    /** Hook run when a request of the screen has succeeded; none by default. */
    public void onScreenReady() { }

    /** The screen's help action: false when it has none. */
    public boolean onHelpPressed() {
        return false;
    }

    /** The screen's home (up) action: false when it has none. */
    public boolean onHomePressed() {
        return false;
    }

    /** The server no longer knows the multi-factor state of this sign-in: the session has expired. */
    public void handleInvalidState() {
        showDialogForId(DialogID.SESSION_EXPIRED);
    }

    /**
     * One of the DialogID values goes to the matching builder in onCreateDialog; any other id goes
     * to the base class.
     */
    public void showDialogForId(int dialogId) {
        displayDialog(dialogId);
    }

    // Asks for confirmation before starting over instead of going back
    @Override
    public boolean onBackPressed() {
        displayDialog(DialogID.START_OVER_DIALOG);
        // Returning true consumes the back press, so the screen stays until the user answers the
        // dialog.
        return true;
    }

    /**
     * The dialog and button arguments are ignored; confirming start over logs the user out.
     */
    private void onStartOverClicked(DialogInterface dialog, int button) {
        logout();
    }

    private void onCancelClicked(DialogInterface dialog, int button) {
        dismissDialog();
    }

    @Override
    public void logout() {
        // The device fingerprint and app state are cleared before the base logout runs.
        AppSession.getInstance().setDeviceFingerprint(null);
        clearAppState();
        super.logout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The router that opens the home after login is the session state of the app's component.
        navigationState = EntryPointResolver.get(requireContext(), SessionProvider.class).getSessionState();

        // Registers this fragment as the listener for network answers; the request methods below
        // register again before every request they start.
        AppSession.getInstance().putNetworkListenerById(launchTime, this);

        // The flag is restored only when the fragment is recreated; a fresh creation keeps
        // whatever static value another instance left.
        if (savedInstanceState != null) {
            preLogin = savedInstanceState.getBoolean("IS_PRE_LOGIN_KEY");
        }
    }

    @Override
    public void onResume() {
        if (pendingRefresh) {
            // Cleared before the call, so if refreshSession defers again it sets the flag anew for
            // the next resume.
            pendingRefresh = false;
            refreshSession();
        }

        // marks the login icon as the selected menu item
        SharedPrefs.putInt("currentSelectedMenuId", R.drawable.icon_log);

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads, so the flow state survives process or
        // configuration recreation.
        outState.putBoolean("IS_PRE_LOGIN_KEY", preLogin);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSessionTimeout() {
        // Restarts login only for this account index, using the same empty-intent request that
        // startLoginFlow sends.
        if (AppSession.getInstance().getAccountIndex() == 1028) {
            startLoginService(new Intent());
        }
    }

    /** A request that succeeded goes on with the screen's next step (onSessionTimeout, onScreenReady). */
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // The base class handles the message first; for this arg1 both hooks then run, and
        // onSessionTimeout still applies its own account index check.
        if (msg.arg1 == 2002) {
            onSessionTimeout();
            onScreenReady();
        }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so its only exit is OK, which
     * calls dismissDialog.
     */
    public Dialog createErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getDialogContext(getActivity()));

        builder.setMessage(message)
               .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
               .setPositiveButton(R.string.AlertButton_OK, (dialog, which) -> onAlertOkClicked(dialog, which));

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Example: (intent, true, true) sets preLogin, runs onBeforeLaunch, starts the activity,
     * finishes this one and runs onAfterLaunch. (intent, false, false) only starts the activity
     * and runs onAfterLaunch.
     */
    public void launchWithFlow(Intent intent, boolean closeCurrentActivity, boolean isPreLogin) {

        if (isPreLogin) {
            setLoginFlow(intent);
            if (closeCurrentActivity) {
                onBeforeLaunch();
            }
        }

        startActivity(intent);

        if (closeCurrentActivity) {
            this.finishActivity();
        }
        this.onAfterLaunch();
    }

    private void onAlertOkClicked(DialogInterface dialog, int button) {
        dismissDialog();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;

        if (id == DialogID.START_OVER_DIALOG) {
            dialog = createStartOverDialog();
        }
        else if (id == DialogID.NO_291_HL_DEVICE_FIX_WARNING_MESSAGE) {
            dialog = createUpdateDialog();
        }
        else if (id == DialogID.SESSION_EXPIRED) {
            dialog = createSessionExpiredDialog();
        }
        else {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * Final, so subclasses cannot change it: the positive button logs out and the negative button
     * only dismisses.
     */
    public final Dialog createStartOverDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getDialogContext(getActivity()));

        builder.setMessage(Utils.getStringResource(R.string.mfa_start_over_msg))
               .setTitle(Utils.getStringResource(R.string.AlertTitle_Are_you))
               .setPositiveButton(R.string.mfa_start_over, (dialog, which) -> onStartOverClicked(dialog, which))
               .setNegativeButton(R.string.ActionSheetButton_Cancel, (dialog, which) -> onCancelClicked(dialog, which));

        return builder.create();
    }

    public void startLoginFlow() {
        startLoginService(new Intent());
    }

    /** Signs in with these credentials (the profile to link); the answers come as the login's do. */
    public void loginWithAuthToken(com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj authTokenInfo) {
        AppSession.getInstance().putNetworkListenerById(launchTime, this);
        LoginService.signIn(authTokenInfo);
    }

    public void showAlert(int messageId, int titleId) {
        // AlertDialogUtils takes the title before the message, the reverse of this method's
        // parameters.
        com.banking.bankinglibrary.utils.AlertDialogUtils.showAlert(requireActivity(), titleId, messageId);
    }

    public void startLoginService(Intent loginIntent) {
        AppSession.getInstance().putNetworkListenerById(launchTime, this);
        // setClass replaces any component already on the intent but keeps its extras, so callers
        // can pass flags to LoginService.
        loginIntent.setClass(getApplicationContext(), LoginService.class);
        startService(loginIntent);
    }



    @Override
    public boolean isErrorHandled(ErrorDataContainer dataContainer) {
        // Always false: this class claims no error as handled.
        return false;
    }

    @Override
    public void refreshSession() {
        // The work runs only while isActivityReady() is false; otherwise it is left to the next
        // onResume through pendingRefresh.
        if (!isActivityReady()) {
            if (ConfigManager.getConfig(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
                // Each refresh counts one event toward app ratings, but only when that feature is
                // enabled in the configuration.
                EventCounter.getInstance(getApplicationContext()).increment();
            }

            // The session is marked active and pre-login cleared before either branch, so any
            // screen launched next runs as signed in.
            BaseBankingFragment.setSessionActive(true);
            BaseLoginFragment.setPreLogin(false);

            // With TIN enabled the login is finished here; otherwise LoginService is asked for the
            // customer first, with updateAcc reset beforehand.
            if (AppSession.getInstance().isTinEnabled()) {
                onLoginSuccess();
            }
            else {
                SharedPrefs.putBoolean("updateAcc", false);
                Intent intent = new Intent();
                intent.putExtra("KEY_GET_FI_CUSTOMER", true);
                intent.setClass(getApplicationContext(), LoginService.class);
                startService(intent);
            }

            onBeforeLaunch();
        }
        else {
            //onResume will call refreshSession() again
            pendingRefresh = true;
        }
    }


    @Override
    public void handleErrorMessage(Message msg) {

        // Any open dialog is dismissed first, so the dialogs below do not stack on top of it.
        dismissDialog();

        switch (msg.arg1) {
            case 2017:
                forceMobileAppLogin();
                break;

            case 2008:
                // For this message kind, arg2 is the id used to look up the stored error details
                // in AppSession.
                ErrorDataContainer dataContainer = AppSession.getInstance().getError(msg.arg2);
                // Empty defaults keep the switch below off null, since a string switch on null
                // throws; an error without a type goes to the default branch.
                String eType = "";
                String errorCode = "";

                if (dataContainer != null && dataContainer.getErrorType() != null) {
                    eType = dataContainer.getErrorType().toUpperCase();
                }

                if (dataContainer != null && dataContainer.getErrorCode() != null) {
                    errorCode = dataContainer.getErrorCode().toUpperCase();
                }

                // The type is upper-cased first, so the labels match whatever case the server
                // used; the code comparisons below ignore case anyway.
                switch (eType) {
                    case "USER_ERROR":

                        if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.must_change_password_error))) {
                            // open password reset screen
                            onBackNavigation();
                            setPreLogin(true);
                            Intent intent = new Intent(this.context, PasswordResetActivity.class);
                            launchActivity(intent, false);

                        }
                        else if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.legacy_user_error_code))) {
                            // Adaptive conversion opens only when its URL is available; otherwise
                            // the error is shown in a dialog.
                            if (Utils.getAdaptiveConversionUrl() != null)
                            {
                                setPreLogin(true);
                                Intent intent = new Intent(this.context, AdaptiveConversionActivity.class);
                                launchActivity(intent, false);
                            }
                            else
                            {
                                String message;
                                if ((dataContainer != null) && (dataContainer.getErrorMessage() != null))
                                {
                                    message = dataContainer.getErrorMessage();
                                }
                                else
                                {
                                    // fallback message when the error has none
                                    message = Utils.getStringResource(R.string.legacy_user_error_message);
                                }

                                Dialog dialog = createErrorDialog(message);
                                dialog.show();
                            }
                        }
                        else if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.no_phone_destinations_error_code))) {
                            Dialog dialog = createErrorDialog(Utils.getStringResource(R.string.no_phone_destinations_error_message));
                            dialog.show();
                        }
                        else {
                            // Any other user error code gets the base class's default handling.
                            super.handleErrorMessage(msg);
                        }
                        break;

                    case "APP_ERROR":
                        if ( errorCode.equalsIgnoreCase( Utils.getStringResource(R.string.mfa_invalid_state_handle) ) ) {
                            handleInvalidState();
                        }
                        else {
                            super.handleErrorMessage(msg);
                        }
                        break;
                    default:
                        super.handleErrorMessage(msg);
                }

                break;
            default:
                super.handleErrorMessage(msg);
        }
    }

    @Override
    public void onLoginSuccess() {

        // The app is initialized and BioCatch started before the next screen opens, whichever
        // branch is taken.
        AppInitializer.initialize((Application) getApplicationContext());
        setupBioCatch();
        // With post-login conditions enabled those come first; otherwise the accounts screen opens
        // directly, and only when the fragment is still attached.
        if ( FeatureFlags2.isPostLoginConditionsEnabled() ) {
            startActivity(new Intent(Utils.getAppContext(), PostLoginConditionsActivity.class));
        }
        else if ( getActivity() != null ) {
            AccountsLauncher.launchWithOptions( navigationState, getActivity(), createAccountDetailIntent(), false, false, false, true );
        }

        // LoginFragment and BiometricLoginFragment keep their host activity; every other login
        // screen closes its own.
        if (!(this instanceof LoginFragment) && !(this instanceof BiometricLoginFragment) ) {
            this.finishActivity();
        }

        // Runs last: the dialog is dismissed from a queued handler message, so it happens after
        // the launches above.
        postRefresh();
    }

    private Intent createAccountDetailIntent() {
        Intent intentResult =  new Intent(context, AccountDetailActivity.class);
        // The extra asks the account detail screen to show its loading dialog when it opens.
        intentResult.putExtra("SHOW_LOADING_DIALOG", true);
        return intentResult;
    }

    private void setupBioCatch() {
        BioCatchManager.INSTANCE.start(requireContext(), new BioCatchCallback() {
            @Override
            public void onSuccess(BioCatchResponseModel bioCatchResponse) {
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                errorResponse.getMessage();
            }
        });
    }

    public final void postRefresh() {
        // The message content is unused: any message reaching mHandler only dismisses the current
        // dialog.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the fragment
     * instance.
     */
    public final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
        }
    };

    /**
     * These ids must not clash with the ones the base class handles in onCreateDialog, because
     * matching ids are caught here first.
     */
    private static final class DialogID
    {
        public static final int START_OVER_DIALOG                   = 113;
        public static final int NO_291_HL_DEVICE_FIX_WARNING_MESSAGE = 1005;
        public static final int SESSION_EXPIRED = 1006;
    }
}
