/*
 * Base fragment for the banking screens, handling error dialogs, network requests, session
 * timeouts and logout. startNetworkRequest registers the fragment in AppSession under the request
 * id and starts NetworkService. Results come back through dispatchMessage: error codes are mapped
 * onto errorContainer in handleErrorMessage, and showError or dismissAndRetry then call
 * showDialog, whose onCreateDialog reads errorContainer. When the host's state is already saved,
 * work is parked in pendingNotification or the static pendingActionCode, and onResume runs it.
 * onCreate must run restoreSavedState first, because that is where errorContainer is created or
 * restored.
 */
package com.banking.bankinglibrary.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.XSellActivity;
import com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment;
import com.banking.bankinglibrary.activities.fragment.LoginFragment;
import com.banking.bankinglibrary.activities.fragment.ZelleFragment;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.aspects.AspectWebView;
import com.banking.bankinglibrary.biocatch.BioCatchContext;
import com.banking.bankinglibrary.components.EventCounter;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.AccessTokenHandler;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.CustomTabHelper;
import com.banking.bankinglibrary.utils.DialogFactory;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.worker.LogoutWorker;
import com.banking.core.commands.BioCatchCommand;
import com.banking.core.commands.CacheManager;
import com.banking.core.models.response.BioCatchResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import tracking.AnalyticsTracker;
import biocatch.BioCatchManager;
import biocatch.RequestIdStore;
import callbacks.ActivityTransitionListener;
import callbacks.DialogActionListener;
import callbacks.NavigationHost;
import config.ConfigManager;
import errors.ErrorStatusProvider;
import layout.StyledViewFactory;
import locator.ServiceLocator;
import navigation.NavigationItemLookup;
import app.session2.AppSession;
import config.AppConfig;
import app.zenrolix.GliaInitializer;
import vault.VaultProvider;

public class BaseBankingFragment extends BaseFragment implements View.OnClickListener,
        NetworkEventListener, DialogActionListener {

    /**
     * Dialog ids passed to showDialog and handled in onCreateDialog; CODE_RETRY and
     * CODE_SESSION_ERROR also come back as codes in onDialogAction.
     */
    public static final int CODE_RETRY = 103;
    public static final int CODE_UPDATE_DIALOG = 1005;
    public static final int CODE_OS_UPDATE_DIALOG = 1006;
    /**
     * Stored in pendingActionCode by performLogout when the host's state is saved, so that
     * onResume calls logout later.
     */
    private static final int CODE_IDLE_LOGOUT = 1002;
    protected static final int CODE_SESSION_ERROR = 101;
    protected static final int CODE_LOGOUT = 102;
    private static final int CHALLENGE_URL_ACTION = 2016;
    /**
     * Fixed key in AppSession's network listener map, separate from per-request ids; enqueueLogout
     * registers this fragment under it, and registerListeners re-points it only when an entry
     * already exists.
     */
    private static final long INTERNET_MONITOR = 21112L;
    public final int appUpdateDialogId = CODE_UPDATE_DIALOG;
    public final int osUpdateDialogId = CODE_OS_UPDATE_DIALOG;
    /**
     * Static, so one value is shared by every instance; dismissDialog removes the dialog with this
     * id and resets it to -1.
     */
    public static int activeDialogId = -1;
    /**
     * Static and shared across instances; onResume handles 1001 (handleTimeout) and
     * CODE_IDLE_LOGOUT (logout), then resets it to -1. When it is above -1 it takes priority over
     * pendingNotification.
     */
    public static int pendingActionCode;
    /**
     * Title, message, error id, hint id and error code for the next dialog; onCreateDialog reads
     * it, and it survives recreation through the "errorData" bundle key.
     */
    public ErrorStatusContainer errorContainer;
    /**
     * Passed to the dialog factory as its request/message id; startNetworkRequest,
     * handleInfoObjLoading, executeCommand and setRequestId overwrite it.
     */
    public int requestId;
    public CacheManager commandExecutor;
    public Intent mobileAppLoginIntent;
    public Intent loginIntent;
    public boolean mfaDialogShown;
    /**
     * Deferred UI work set while the host's state is saved: 1003 leads to onPendingRefresh and
     * 1004 to retryIfNeeded in onResume; it is saved and restored with the instance state.
     */
    public int pendingNotification;
    /**
     * Static list shared by all screens; registerListeners moves these views into the current
     * activity when logged in with retention enabled, and performLogout clears it.
     */
    public static List<AspectWebView> webViews = new ArrayList<>();
    public final SessionTimer requestManager = SessionTimer.getInstance();
    public Context context;
    public ActivityTransitionListener activityListener;
    /**
     * Key under which this fragment is registered in AppSession's network listeners; -1 means
     * none, and onDestroy removes whatever this key points to.
     */
    public long listenerId = -1;
    public final DialogFactory dialogManager = DialogFactory.getInstance();
    /**
     * Main-thread handler that ignores the message content: any message runs handleTimeout, which
     * shows the CODE_LOGOUT dialog. enqueueLogout, handleInfoObjLoading and executeCommand post to
     * it with sendEmptyMessage(0).
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleTimeout();
        }
    };

    public static boolean isUserLoggedIn() {
        return AppSession.getInstance().isLoggedIn();
    }

    /**
     * Reads the same AppSession flag as isUserLoggedIn.
     */
    public static boolean isSessionActive() {
        return isUserLoggedIn();
    }

    public static void setSessionActive(boolean sessionActive) {
        AppSession.getInstance().setLoggedIn(sessionActive);
    }

    /**
     * Check if activity is ready.
     *
     * @return True if activity is null or ready.
     */
    public boolean isActivityReady() {
        // A detached fragment counts as ready, so callers take the deferred path and leave the
        // work to onResume.
        if(getActivity() == null){
            return true;
        }
        // The cast throws ClassCastException if the host does not implement IFSActivityController.
        final IFSActivityController activity = (IFSActivityController) getActivity();
        return activity == null || activity.isActivityStateSaved();
    }

    /**
     * Any open dialog is removed before the logout dialog is shown, so only one dialog id is
     * tracked in activeDialogId.
     */
    public void handleTimeout() {
        dismissDialog();
        showDialog(CODE_LOGOUT);
    }

    /**
     * Marks the session logged in and restarts the timer from the default timeout; the timeout is
     * set and reset before start so the new period begins from zero.
     */
    public void releaseSession() {
        AppSession.getInstance().setLoggedIn(true);
        requestManager.setTimeout(SessionTimer.SESSION_TIMEOUT_MS);
        requestManager.reset();
        requestManager.start();
    }

    public void handleBackNavigation() {
        handleResumeNavigation(true);
    }

    /**
     * When the host's state is saved, the refresh is parked as 1003 for onResume; otherwise the
     * onPendingRefresh hook runs at once.
     */
    public void handleResumeNavigation(boolean dismiss) {
        if (dismiss) {
            dismissDialog();
        }
        if (isActivityReady()) {
            pendingNotification = 1003;
        } else {
            onPendingRefresh();
        }
    }

    /**
     * Helper method to show a generic snackbar by called passing a string id that is resolved to a localized value.
     *
     * @param messageIdentifier The string identifier for the message
     */
    public void showSnackbarById(int messageIdentifier) {
        showSnackbar(getString(messageIdentifier));
    }

    /**
     * Helper method to show a generic snackbar without a title.
     *
     * @param message The message to display
     */
    public void showSnackbar(String message) {
        // getView is null before the view exists or after it is destroyed; no snackbar is shown
        // then.
        View rootView = getView();
        if (rootView != null) {
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT)
                    .show();
        }

    }

    @Override
    public void onDialogPrepared(int id, Dialog d) {
        super.onDialogPrepared(id, d);
        activeDialogId = id;
        dialogManager.setListener(this);
        hideKeyboard();

        // Consumes the menu and search keys so they do not reach the dialog; every other key,
        // including back, gets the dialog's default handling.
        d.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            return event.getKeyCode() == KeyEvent.KEYCODE_SEARCH;
        });
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if(id == appUpdateDialogId) {
            return createUpdateDialog();
        }else if(id == osUpdateDialogId){
            return createSessionExpiredDialog();
        }
        dialogManager.setListener(this);
        return dialogManager.createDialog(id, errorContainer.getTitle(),
                errorContainer.getMessage(), requestId, errorContainer.getErrorId(), errorContainer.getHintId(), errorContainer.isTimeStampError(), getActivity());

    }

    @Override
    public void startActivity(Intent intent) {
        if (activityListener != null) {
            activityListener.onBeforeStartActivity();
        }
        if (getActivity() != null) {
            super.startActivity(intent);
        }
        if (activityListener != null) {
            activityListener.onAfterStartActivity();
        }
    }

    /**
     * Show the custom error dialog.
     *
     * @param messageIdentifier The message string identifier
     * @param titleIdentifier The title string identifier
     */
    public final void showErrorById(int messageIdentifier, int titleIdentifier) {
        showErrorWithTitle(Utils.getStringResource(messageIdentifier), titleIdentifier);
    }

    /**
     * Error ids and hint ids are reset to -1, so the factory builds a plain message dialog with
     * the resolved title.
     */
    public final void showErrorWithTitle(String message, int titleId) {
        errorContainer.setMessage(message);
        errorContainer.setTitleId(titleId);
        errorContainer.setTitle(Utils.getStringResource(titleId));
        clearErrorCodes();
        dismissAndRetry();
    }

    /**
     * Unlike showErrorWithTitle, this resolves the title through getResources, which needs an
     * attached fragment, and it keeps the given error id.
     */
    public final void showErrorWithDetails(String message, int titleId, int errorId) {
        errorContainer.setMessage(message);
        errorContainer.setTitleId(titleId);
        errorContainer.setTitle(getResources().getString(titleId));
        errorContainer.setErrorId(errorId);
        errorContainer.setHintId(-1);
        dismissAndRetry();
    }

    public void showErrorWithOptions(int messageId, int titleId, int errorId, int hintId) {
        showErrorFull(Utils.getStringResource(messageId), titleId, errorId, hintId);
    }

    public void showErrorFull(String message, int titleId, int errorId, int hintId) {
        errorContainer.setMessage(message);
        errorContainer.setTitleId(titleId);
        errorContainer.setTitle(getResources().getString(titleId));
        errorContainer.setErrorId(errorId);
        errorContainer.setHintId(hintId);
        dismissAndRetry();
    }

    public final void showErrorByIdWithCode(int messageId, int titleId, int errorId) {
        showErrorWithDetails(Utils.getStringResource(messageId), titleId, errorId);
    }

    /**
     * Sets the title id to -1 but leaves the title text unchanged, so the dialog gets whatever
     * title string the container already held.
     */
    public final void showErrorMessage(String message) {
        errorContainer.setMessage(message);
        errorContainer.setTitleId(-1);

        clearErrorCodes();
        dismissAndRetry();
    }

    /**
     * Dismisses first so the previous dialog id is removed; the retry dialog is then shown
     * unconditionally, unlike retryIfNeeded, which consults shouldRetry.
     */
    public final void dismissAndRetry() {
        dismissDialog();
        showDialog(CODE_RETRY);
    }

    public void clearErrorCodes() {
        errorContainer.setErrorId(-1);
        errorContainer.setHintId(-1);

    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so OK, which calls logout, is
     * the only way out.
     */
    public void showSorryDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getThemedContext((getActivity())));
        alertDialogBuilder.setMessage(Utils.getStringResource(R.string.ER25110))
                .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
                .setPositiveButton(R.string.AlertButton_OK, (di, i) -> onLogoutConfirmed(di,i));
                Dialog dialog =  alertDialogBuilder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
    }

    private void onLogoutConfirmed(DialogInterface dialog, int id) {
        logout();
    }

     public IFSActivityController getIFSActivity(){
        // Throws instead of returning null when detached or when hosted by another activity type.
        if(!(getActivity() instanceof IFSActivityController)) {
            throw new IllegalStateException("base activity of fragment is not a instance of IFSActivityController");
        }
        return (IFSActivityController) getActivity();
     }

    /**
     * Converts a failed response into the 2008 flow: the error data is stored in AppSession under
     * the current account index, and a message carrying that index as arg2 is dispatched so
     * handleErrorMessage reads it back. Example: code 500, message "x" and an empty localized
     * message store code "500" and message "x". A null response stores code "-1" with a fixed
     * text.
     */
    public final void dispatchSystemError(ErrorResponse badResponse, String body) {
        String msg;
        int errorCode = -1;

        if(badResponse == null) {
            msg = "Response object was null";
        } else {
            if (badResponse.getCode() != null) {
                errorCode = badResponse.getCode();
            }
            msg = badResponse.getMessage();
            // A non-empty localized message replaces the plain message.
            if(!TextUtils.isEmpty(badResponse.getLocalizedMessage())) {
                msg = badResponse.getLocalizedMessage();
            }
        }
        int index = AppSession.getInstance().getAccountIndex();
        ErrorDataContainer errorData = new ErrorDataContainer();
        errorData.setErrorType("SYSTEM_ERROR");
        errorData.setErrorCode(String.valueOf(errorCode));
        errorData.setErrorMessage(msg);
        AppSession.getInstance().putError(index, errorData);

        Message m = new Message();
        m.arg1 = 2008;
        m.arg2 = index;
        dispatchMessage(m);
    }

    public void showError(String message, int titleId) {
        // Title and message go into errorContainer before any branch, so deferred and immediate
        // dialogs both use them.
        errorContainer.setMessage(message);
        errorContainer.setTitleId(titleId);
        errorContainer.setTitle(Utils.getStringResource(titleId));

        dismissDialog();

        final ErrorDataContainer container = new ErrorDataContainer();
        container.setErrorCode(errorContainer.getErrorCode());

        // The checks run in order: a saved state defers as 1004, then the app-update code, then
        // the OS-update code, otherwise retryIfNeeded. The update codes are compared with
        // errorContainer's code, which handleErrorMessage copies only for those two codes.
        if (isActivityReady()) {
            pendingNotification = 1004;
        } else if (errorContainer.getErrorCode() != null && errorContainer.getErrorCode().equals(getResources().getString(R.string.app_update_error_code))) {
            showDialog(CODE_UPDATE_DIALOG);
        } else if(errorContainer.getErrorCode() !=null && errorContainer.getErrorCode().equals(getResources().getString(R.string.os_update_error_code))){
            showDialog(CODE_OS_UPDATE_DIALOG);
        }else {
            retryIfNeeded();
        }
    }

    /**
     * True only for HTTP 401 when the error code is neither the invalid-timestamp code nor a code
     * with a local message. Example: a 401 whose code has an ER string returns false, so it is
     * shown as an error instead of ending the session.
     */
    public boolean isUnauthorized(ErrorDataContainer errorContainer) {
        boolean isUnauthorized = (errorContainer != null && 401 == errorContainer.getHttpStatusCode());

        if (!isUnauthorized) {
            return false;
        }

        if(!TextUtils.isEmpty(errorContainer.getErrorCode()) &&  errorContainer.getErrorCode().equals(getResources().getString(R.string.invalid_time_stamp_error_code))){
            return false;
        }

        String errorMessageFromLocal = localizeErrorCode(errorContainer.getErrorCode());
        if (!TextUtils.isEmpty(errorMessageFromLocal)) {
           return false;
        }

        return isUnauthorized;
    }

    /**
     * Maps the message's arg1 to a message and title in errorContainer, then always finishes in
     * showError, except for the 2008 cases that end the session and return. Unmatched codes fall
     * through to default and reuse whatever errorContainer already holds.
     */
    public void handleErrorMessage(Message msg) {

        switch (msg.arg1) {
            case 2007:
                errorContainer.setMessage(Utils.getStringResource(R.string.AlertMessage_NetworkErrorInternet));
                errorContainer.setTitleId(R.string.AlertTitle_Sorry);
                break;
            case 2004:
                errorContainer.setMessage(Utils.getStringResource(R.string.Network_Error));
                errorContainer.setTitleId(R.string.AlertTitle_BackendServerError);
                break;
            case 2010:
                errorContainer.setMessage(Utils.getStringResource(R.string.AlertMessage_UnknownHostException));
                errorContainer.setTitleId(R.string.AlertTitle_Sorry);
                break;
            case CHALLENGE_URL_ACTION:
            case 2999:
                errorContainer.setMessage(Utils.getStringResource(R.string.Network_Error));
                errorContainer.setTitleId(R.string.AlertTitle_BackendServerError);
                break;
            // The error data was stored by dispatchSystemError or elsewhere under the index
            // carried in arg2; a missing entry gives the generic backend message.
            case 2008:

                int accountIndex = msg.arg2;
                ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(accountIndex);
                if (errorDataContainer == null) {
                    errorContainer.setTitleId(R.string.AlertTitle_BackendServerError);
                    errorContainer.setMessage(Utils.getStringResource(R.string.AlertMessage_BackendServerError));
                    break;
                }

                // Unauthorized responses end the session with request type 2 and show no error
                // dialog.
                if (isUnauthorized(errorDataContainer)) {
                    onSessionTimeout(2);
                    return;
                }
                // An empty error code leaves errorContainer's message untouched before showError.
                if (!TextUtils.isEmpty(errorDataContainer.getErrorCode())) {
                    errorContainer.setTitleId(R.string.AlertTitle_Sorry);
                    String localErrorMessage = localizeErrorCode(errorDataContainer.getErrorCode());
                    // Order matters: expired token, maintenance, password or params, invalid
                    // timestamp, a local message, then a user or known error, and finally the
                    // generic backend message.
                    if (errorDataContainer.getErrorCode().equals(Utils.getStringResource(R.string.access_token_expired_error_code))) {
                        onSessionTimeout(2);
                        return;
                    } else if (errorDataContainer.getErrorCode().equals(Utils.getStringResource(R.string.maintenance_message_error_code))) {
                        errorDataContainer.getErrorMessage();
                        if (TextUtils.isEmpty(errorDataContainer.getErrorMessage())) {
                            errorContainer.setMessage(Utils.getStringResource(R.string.MAINTENANCE_27119));
                        }else {
                            errorContainer.setMessage(errorDataContainer.getErrorMessage());
                        }
                    } else if (errorDataContainer.getErrorCode().equals(Utils.getStringResource(R.string.invalid_password_change_error)) || errorDataContainer.getErrorCode().equals(Utils.getStringResource(R.string.invalid_params_error))) {
                        errorContainer.setMessage(Utils.getStringResource(R.string.change_password_generic_error));
                    } else if(errorDataContainer.getErrorCode().equals(Utils.getStringResource(R.string.invalid_time_stamp_error_code))){
                            errorContainer.setMessage(Utils.getStringResource(R.string.Invalid_time_stamp));
                        // Flags the container so the factory builds the timestamp variant of the
                        // dialog.
                        errorContainer.setTimeStampError(true);
                    }else if (!TextUtils.isEmpty(localErrorMessage)) {
                        errorContainer.setMessage(localErrorMessage);
                        // Copying the update code into errorContainer is what lets showError
                        // choose CODE_UPDATE_DIALOG or CODE_OS_UPDATE_DIALOG over the retry
                        // dialog.
                        if (errorDataContainer.getErrorCode().equals(Utils.getStringResource(R.string.app_update_error_code))) {
                            errorContainer.setErrorCode(Utils.getStringResource(R.string.app_update_error_code));
                        }else if(errorDataContainer.getErrorCode().equals(Utils.getStringResource(R.string.os_update_error_code))){
                            errorContainer.setErrorCode(Utils.getStringResource(R.string.os_update_error_code));
                        }
                    } else if(errorDataContainer.getErrorType().equalsIgnoreCase("USER_ERROR") || Utils.isKnownErrorCode(errorDataContainer)){
                         errorContainer.setMessage(errorDataContainer.getErrorMessage());
                    } else{
                        errorContainer.setTitleId(R.string.AlertTitle_BackendServerError);
                        errorContainer.setMessage(Utils.getStringResource(R.string.AlertMessage_BackendServerError));
                    }
                }
                break;
            default:
                break;
        }
        showError(errorContainer.getMessage(), errorContainer.getTitleId());
    }

    @Override
    public void dispatchMessage(Message msg) {
        // 2005 clears all state and logs out, 2002 goes back, and every other code is treated as
        // an error.
        switch (msg.arg1) {
            case 2005:
                hideProgress();
                // clearAppState runs before the check, so isUserLoggedIn sees the session after
                // AppSession.reset.
                clearAppState();
                if (isUserLoggedIn()) {
                    logout();
                }
                break;
            case 2002:
                handleBackNavigation();
                break;
            default:
                handleErrorMessage(msg);
                break;
        }

    }

    /**
     * Clears the vault, resets the session, stops both notification coordinators and clears
     * custom-tab and navigation caches.
     */
    public void clearAppState() {
        VaultProvider.clear();
        AppSession.getInstance().reset();
        NSCoordinator.stop();

        MAISCoordinator.shutdown();
        CustomTabHelper.resetBindFailure();
        NavigationManager.INSTANCE.clearCaches();
    }

    @Override
    public boolean onBackPressed() {

        // Always consumes back: a logged-in user gets the session dialog, whose action in
        // onDialogAction decides between cross-sell and logout.
        if (isUserLoggedIn()) {
            showDialog(CODE_SESSION_ERROR);
        } else {
            logout();
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A bundle passed in the intent under "myBundle" stands in for a missing saved state, so
        // both super.onCreate and restoreSavedState see it; a real saved state wins.
        if (getActivityIntent().getBundleExtra("myBundle") != null) {
            if (savedInstanceState == null) {
                savedInstanceState = getActivityIntent().getBundleExtra("myBundle");
            }
        }

        super.onCreate(savedInstanceState);

        // context must be set before restoreSavedState, which hands it to Utils.setAppContext.
        context = getHostContext();

        Utils.setStatusBarColor(getWindow(), BrandingStyles.INSTANCE.getBrandIconColor());


        if (ActivityUtils.isFullScreen()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        restoreSavedState(savedInstanceState);
        // Requires the host to be an IFSActivityController; it also acts as the
        // ActivityTransitionListener around startActivity.
        setActivityListener((IFSActivityController)getActivity());
    }

    /** Starts the screen's request bookkeeping at the given request id. */
    public final void initScreen(int requestId) {
        this.requestId = requestId;
    }

    /**
     * A saved state without "errorData" leaves errorContainer as it was, which is null on a new
     * instance.
     */
    public final void restoreSavedState(Bundle savedInstanceState) {
        Utils.setAppContext(context);
        if (savedInstanceState != null) {
            requestId = savedInstanceState.getInt("CurrentRequestId");
            listenerId = savedInstanceState.getLong("CurrentListenerId");
            pendingNotification = savedInstanceState.getInt("CurrentPendingNotification");
            if(savedInstanceState.containsKey("errorData")) {
                errorContainer = savedInstanceState.getParcelable("errorData");
            }
        } else {
            listenerId = -1;
            requestId = 0;
            errorContainer = new ErrorStatusContainer();
        }
    }

    /**
     * Called first in onResume, so a 1001 set here is handled in the same onResume pass.
     */
    public final void registerListeners() {
        AppSession session = AppSession.getInstance();

        // The INTERNET_MONITOR key is re-pointed to this fragment only when a logout has already
        // registered it.
        if (session.hasNetworkListener(INTERNET_MONITOR)) {
            session.putNetworkListenerById(INTERNET_MONITOR, this);
        }
        if (listenerId != -1) {
            session.putNetworkListenerById(listenerId, this);
        }
        dialogManager.setListener(this);
        // A cleared activity stack forces the timeout path (1001) and, on the login screen, a
        // fresh BioCatch session id.
        boolean activityStackCleared = ((IFSActivityController) getActivity()).isActivityStackCleared();

        if (activityStackCleared) {
            pendingActionCode = 1001;
        }
        setBioCatchContext(activityStackCleared);


        if(AppSession.getInstance().isLoggedIn() && Utils.isWebViewRetentionEnabled()){
            reattachWebViews();
        }
    }

    /**
     * Runs a BioCatch check for the given command.
     *
     * @param securedCommand    The Secured Command
     * @param onSuccessListener Run when the check allows the action or ends with an error.
     */
    public void verifyBioCatch(String securedCommand, Runnable onSuccessListener) {
        // Clears the stored request id before each check.
        RequestIdStore.INSTANCE.reset();
        BioCatchManager.INSTANCE.verify(requireContext(), securedCommand, new BioCatchCommand.BioCatchCallback() {
            @Override
            public void onSuccess(BioCatchResponseModel bioCatchResponseModel) {
                // Denial is a non-null response whose policy action is missing or anything other
                // than ALLOW, compared case-insensitively; for example "allow" becomes "ALLOW" and
                // proceeds. A null response and onError both run the listener.
                if (bioCatchResponseModel != null &&
                        (bioCatchResponseModel.getPolicyAction() == null ||
                                !bioCatchResponseModel.getPolicyAction().toUpperCase(Locale.ROOT).equals("ALLOW"))) {
                    bioCatchResponseModel.getPolicyAction();
                    ErrorStatus errorStatus = ServiceLocator.get(ErrorStatusProvider.class).getPolicyDeniedStatus();
                    IFSActivityController activity = (IFSActivityController) getActivity();
                    // Detached from an IFSActivityController host, the activity is finished
                    // instead of showing the denial.
                    if (activity != null) {
                        activity.showErrorDialog(errorStatus);
                    } else {
                        finishActivity();
                    }
                } else {
                    Objects.isNull(bioCatchResponseModel);
                    runOnComplete();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                runOnComplete();
            }

            public final void runOnComplete() {
                if (onSuccessListener != null) {
                    onSuccessListener.run();
                }
            }
        });
    }

    /**
     * Sets the BioCatch context by screen type: login, Zelle, or the SSO URL when it is non-null.
     * Any other screen switches to LANDING only when logged in and a different, non-null context
     * is current. The flag comes from registerListeners as the cleared-stack state.
     */
    public final void setBioCatchContext(boolean isLoggedInBackground) {
        boolean isLoginFragment = this instanceof LoginFragment;
        boolean isZelleFragment = this instanceof ZelleFragment;
        boolean isSsoBrowserFragment = this instanceof SsoBrowserFragment;

        if (isLoginFragment) {
            if (isLoggedInBackground) {
                RequestIdStore.INSTANCE.setSessionId(UUID.randomUUID().toString());
            }
            RequestIdStore.INSTANCE.setCurrentContext(BioCatchContext.LOGIN.getContextName());
        } else if (isZelleFragment) {
            RequestIdStore.INSTANCE.setCurrentContext(BioCatchContext.ZELLE.getContextName());
        } else if (isSsoBrowserFragment) {
            String ssoContext = ((SsoBrowserFragment) this).getSsoContextUrl();
            if (ssoContext != null) {
                RequestIdStore.INSTANCE.setCurrentContext(ssoContext);
            }
        } else if (isUserLoggedIn() && RequestIdStore.INSTANCE.getCurrentContext() != null &&
                !RequestIdStore.INSTANCE.getCurrentContext().equals(BioCatchContext.LANDING.getContextName())) {
            RequestIdStore.INSTANCE.setCurrentContext(BioCatchContext.LANDING.getContextName());
        }
    }

    /**
     * Identifies the screen; screens that have an id override this (0: none).
     */
    public int getScreenId() {
        return 0;
    }

    public void setHeaderVisibility(int visibility) {
        setTitleBarVisibility(visibility);
    }

    /**
     * Sets the navigation mode of the host's action bar (0: standard, without tabs or a list).
     */
    public void setScreenMode(int navigationMode) {
        if (getActivity() instanceof androidx.appcompat.app.AppCompatActivity) {
            androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setNavigationMode(navigationMode);
            }
        }
    }

    /** Same as {@link #setScreenMode(int)}. */
    public void setNavigationState(int navigationMode) {
        setScreenMode(navigationMode);
    }

    /**
     * Shows (View.VISIBLE) or hides (View.INVISIBLE) the tabs of a host that shows its screens as tabs.
     */
    public void setTabMode(int visibility) {
        View tabs = getActivity() != null ? getActivity().findViewById(R.id.transfer_tabs) : null;
        if (tabs != null) {
            tabs.setVisibility(visibility);
        }
    }

    public void logout() {
        performLogout(true);
    }

    /** The soft keyboard's mode (a WindowManager.LayoutParams SOFT_INPUT_ value) while this screen shows. */
    public void setInputType(int mode) {
        requireActivity().getWindow().setSoftInputMode(mode);
    }

    /** Whether the MFA dialog may still be shown: not once one was recorded as shown. */
    public boolean canShowMfaDialog() {
        return !mfaDialogShown;
    }

    /** Records whether the MFA dialog is shown (the second flag, whether it is shown now, is not kept). */
    public void updateMfaState(boolean shown, boolean now) {
        mfaDialogShown = shown;
    }

    public void performLogout(boolean shouldNavigateToLogin) {
        // Order matters: Glia starts, network override and config are turned off, web cookies and
        // storage are wiped, the session is marked logged out, retained WebViews and the command
        // cache are cleared, and only then is navigation chosen.
        if (getActivity() != null) {
            GliaInitializer.startGliaIfInitialized(getActivity().getApplication());
        }

        Utils.setNetworkOverride(false);
        AppConfig.setActive(false);
        clearCookies();
        clearWebStorage();

        AppSession.getInstance().setLoggedIn(false);
        webViews.clear();

        commandExecutor.clear();


        // With the state saved and OTP MFA off, the logout is parked as CODE_IDLE_LOGOUT; onResume
        // then calls logout, which passes true, so that later run navigates even if this call
        // passed false.
        if (isActivityReady() && !(ConfigManager.get(FISpecificConfiguration.class).isOtpMfaEnabled())) {
            pendingActionCode = CODE_IDLE_LOGOUT;
        } else if (shouldNavigateToLogin) {
            navigateToLogin();
        }
        // The analytics fields are refreshed from the session after it has been reset for
        // logged-out use.
        AnalyticsTracker.setUserGuid(AppSession.getInstance().getProductUserGuid());
        AppSession.getInstance().setQuickSetupComplete(false);
        AppSession.getInstance().setLastError("");
        AnalyticsTracker.setLastError(AppSession.getInstance().getLastError());
        AppSession.getInstance().setTinEnabled(false);
        AnalyticsTracker.setTinEnabled(AppSession.getInstance().isTinEnabled());
        AppConfig.setSession(null);
        AccessTokenHandler.stopRefreshTimer();

    }

    /**
     * Intent precedence: mobileAppLoginIntent, else a fresh LoginActivity restart when loginIntent
     * is null, else the loginIntent built by onSessionTimeout. finishAffinity then closes the
     * task's activities.
     */
    public void navigateToLogin() {
        dismissDialog();
        requestManager.stop();
        onScreenClosed();
        if (mobileAppLoginIntent != null) {
            startActivity(mobileAppLoginIntent);
        } else if (loginIntent == null) {
            Intent restartIntent = new Intent(context, LoginActivity.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartIntent.putExtra("keyRestartGroup", true);
            startActivity(restartIntent);
        } else {
            startActivity(loginIntent);
        }
        requireActivity().finishAffinity();
        SharedPrefs.putLong("screenId", R.drawable.icon_log);
    }

    public void forceMobileAppLogin() {
        // Only a TIN-enabled session gets the mobile-app login intent that navigateToLogin
        // prefers; otherwise this is a plain logout.
        if (AppSession.getInstance().isTinEnabled()) {
            mobileAppLoginIntent = new Intent(context, LoginActivity.class);
            mobileAppLoginIntent.putExtra("mobileAppRequired", true);
            mobileAppLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        prepareLogout();
        logout();
    }

    /**
     * Stops the session timer so that no timeout fires while the logout runs.
     */
    public void prepareLogout() {
        requestManager.stop();
    }

    public void finishSession(boolean shouldShowX1) {
        navigateToXSellOrLogout(shouldShowX1,false);
    }

    public void navigateToXSellOrLogout(boolean shouldShowX1,boolean isSessionExpired) {
        // Cross-sell is shown only when enabled, the stack is not cleared, and the session did not
        // expire; every other case logs out through logoutWithFlag.
        if (Utils.isCrossSellEnabled() && !((IFSActivityController)getActivity()).isActivityStackCleared() && !isSessionExpired) {
            Intent xSell = new Intent(getHostContext(), XSellActivity.class);
            xSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            xSell.putExtra("keyRestartGroup", true);
            startActivity(xSell);
        } else {
            logoutWithFlag(shouldShowX1);
        }
    }

    public void logoutWithFlag(boolean shouldNavigateToLogin) {
        enqueueLogout(shouldNavigateToLogin, true);
    }

    public void enqueueLogout(boolean shouldNavigateToLogin, boolean shouldShowLoader) {
        // ExistingWorkPolicy.KEEP means a second request while the named worker is still queued or
        // running is dropped.
        if (Utils.isLogoutWorkerEnabled()) {
            final OneTimeWorkRequest logoutWorkRequest =
                    new OneTimeWorkRequest.Builder(LogoutWorker.class)
                            .build();
            WorkManager.getInstance(Utils.getAppContext())
                    .enqueueUniqueWork("ifs-activity-logout-worker", ExistingWorkPolicy.KEEP, logoutWorkRequest);
        }
        SharedPrefs.putInt("currentSelectedMenuId", R.drawable.icon_log);
        // Without navigation it shows the logout loading message through the handler and registers
        // under INTERNET_MONITOR, so later network events reach this fragment.
        if (!shouldNavigateToLogin) {
            if (shouldShowLoader) {
                setRequestId(R.string.Loading_Logout_Message);
            }
            handler.sendEmptyMessage(0);
            AppSession.getInstance().putNetworkListenerById(INTERNET_MONITOR, this);
        }
    }

    @Override
    public void onResume() {
        registerListeners();
        if (pendingActionCode > -1) {
            switch (pendingActionCode) {
                case 1001:
                    handleTimeout();
                    break;
                case CODE_IDLE_LOGOUT:
                    logout();
                    break;
            }
        } else if (pendingNotification > -1) {
            switch (pendingNotification) {
                case 1004:
                    retryIfNeeded();
                    break;
                case 1003:
                    onPendingRefresh();
                    break;
            }
        }
        pendingNotification = -1;
        pendingActionCode = -1;
        super.onResume();
    }

    /**
     * shouldRetry returns true unless a subclass overrides it.
     */
    public void retryIfNeeded() {
        if (shouldRetry()) {
            showDialog(CODE_RETRY);
        }
    }

    /**
     * Hook that startNetworkRequest calls before each request.
     */
    public void onBeforeRequest() {
    }

    public void onPendingRefresh() {
    }

    public boolean shouldRetry() {
        return true;
    }

    @Override
    public void onScreenClosed() {
    }

    public void clearCookies() {
        // Skipped when detached; all cookies are removed and then synced so the removal is written
        // out.
        if (getActivity() != null) {
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    public void clearWebStorage() {
        if (getActivity() != null) {
            WebStorage webStorage = WebStorage.getInstance();
            webStorage.deleteAllData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in restoreSavedState.
        outState.putInt("CurrentRequestId", requestId);
        outState.putLong("CurrentListenerId", listenerId);
        outState.putInt("CurrentPendingNotification", pendingNotification);

        outState.putParcelable("errorData", errorContainer);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // When app ratings are enabled, each stop of the screen counts one event.
        if (ConfigManager.get(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
            EventCounter.getInstance(context).recordEvent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even when listenerId is -1.
        AppSession.getInstance().removeNetworkListener(listenerId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only for NavigationHost hosts. At the root with no navigation
        // pending it shows the session dialog; login and check-image screens get the default
        // handling; other screens close, reopen history when logged out, and finish.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (getActivity() instanceof NavigationHost)) {
            if (((NavigationHost) getActivity()).isAtRoot() && !(NavigationItemLookup.isNavigationPending())) {
                showDialog(CODE_SESSION_ERROR);
                return true;
            } else if (this instanceof LoginFragment || this instanceof CheckImageDisplayFragment) {
                return super.onKeyDown(keyCode, event);
            } else {
                onScreenClosed();
                if(!AppSession.getInstance().isLoggedIn()) {
                    Intent intent = NavigationHistory.createIntent(this.context);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finishActivity();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves each retained WebView into the current activity's content view, detaching it from its
     * old parent first; the index check keeps a view from being added to that container twice.
     */
    private void reattachWebViews() {
        if (!webViews.isEmpty()) {
            for (AspectWebView webView : webViews) {

                ViewGroup newContainer = (ViewGroup) findActivityView(android.R.id.content);

                webView.setupWebView(newContainer);
                // Remove from old parent if attached
                ViewGroup oldParent = (ViewGroup) webView.getParent();
                if (oldParent != null) {
                    oldParent.removeView(webView);
                }

                // Add to new container
                if (newContainer.indexOfChild(webView) == -1) {
                    newContainer.addView(webView);
                }
            }
        }
    }

    /** The ids of this screen's requests still waiting for their answer (its last request, when it waits). */
    public String[] getPendingRequestIds() {
        return AppSession.getInstance().getNetworkListenerById(listenerId) == this
                ? new String[] { String.valueOf(listenerId) } : new String[0];
    }

    /** The answer of that request no longer reaches this screen. */
    public void cancelRequest(String requestId) {
        // Long.parseLong throws NumberFormatException for a non-numeric id.
        AppSession.getInstance().removeNetworkListener(Long.parseLong(requestId));
    }

    /**
     * Both session timers restart, the request type becomes the account index that errors are
     * later stored under, and the info object is stored by its request id. The listener is
     * registered before the service starts, so a response always finds this fragment; the service
     * gets only the request id.
     */
    public final void startNetworkRequest(BaseInfoObj infoObj) {
        onBeforeRequest();
        requestManager.resetIdle();
        requestManager.resetSession();

        final AppSession session = AppSession.getInstance();

        listenerId = infoObj.getRequestId();
        session.setAccountIndex(infoObj.getRequestType());
        session.putInfoObj(infoObj, infoObj.getRequestId());

        session.putNetworkListenerById(listenerId, this);

        Intent networkService = new Intent(context, NetworkService.class);
        networkService.putExtra("requestId", infoObj.getRequestId());

        context.startService(networkService);
    }

    /**
     * After the request starts, requestId becomes the loading message id, which the CODE_LOGOUT
     * dialog shown through the handler uses.
     */
    public final void handleInfoObjLoading(BaseInfoObj infoObj) {
        startNetworkRequest(infoObj);

        requestId = infoObj.getLoadingStatusMessageId();

        handler.sendEmptyMessage(0);
    }

    public final void handleInfoObj(BaseInfoObj infoObj, boolean fromScreenResume) {
        // On screen resume the request starts without the loading dialog.
        if (fromScreenResume) {
            startNetworkRequest(infoObj);
        } else {
            handleInfoObjLoading(infoObj);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDialogAction(int code) {
        if (code == CODE_SESSION_ERROR) {
            if (isUserLoggedIn()) {
                navigateToXSellOrLogout(false,false);
            } else {
                logout();
            }
        } else if (code == CODE_RETRY) {
            clearErrorCodes();
        }
    }

    @Override
    public void dismissDialog() {
        // Clearing the listener stops button callbacks from reaching this fragment until
        // onDialogPrepared or another setListener sets it again.
        dialogManager.setListener(null);
        removeDialog(activeDialogId);
        activeDialogId = -1;
    }

    public void setActivityListener(ActivityTransitionListener listener) {
        activityListener = listener;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;

    }

    public void setDialogId(int dialogId) {
        activeDialogId = dialogId;
    }

    public final void executeCommand(com.banking.core.commands.BaseCommand command, int requestId, int requestType) {
        // The id and account index are set before the command runs, and the handler message then
        // shows the CODE_LOGOUT dialog.
        this.requestId = requestId;
        AppSession.getInstance().setAccountIndex(requestType);

        command.execute();
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean onSessionTimeout(int requestType) {
        // With the state saved, timeout handling is parked as 1001 for onResume. Otherwise it acts
        // only when logged in, before login, or under the FORCE_LOGOUT preference, building
        // loginIntent for navigateToLogin; a logged-in user also goes through
        // navigateToXSellOrLogout with the session marked expired. It always returns true.
        if (isActivityReady()) {
            pendingActionCode = 1001;
        } else {
            final boolean sessionOk = AppSession.getInstance().isLoggedIn() ||
                    BaseLoginFragment.isPreLogin() || SharedPrefs.getBoolean("FORCE_LOGOUT");

            if (sessionOk) {
                loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.putExtra("timeout", true);
                loginIntent.putExtra("keyRestartGroup", true);
                loginIntent.putExtra("KEY_SESSION_TIMEOUT_TYPE", requestType);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (isUserLoggedIn()) {
                    navigateToXSellOrLogout(true,true);
                }
                logout();
            }
        }

        return true;
    }

    public Dialog createUpdateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getThemedContext((getActivity())));

        alertDialogBuilder.setMessage(Utils.getStringResource(R.string.ER30045))
                .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
                .setPositiveButton(R.string.AlertButton_UPDATE, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The store address comes from a format resource filled with the host
                        // package name.
                        String uri = String.format(getResources().getString(R.string.google_play_store_link),getHostContext().getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri));
                        startActivity(intent);
                        dismissDialog();
                    }
                })
                .setNegativeButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismissDialog();
                    }
                });

        return alertDialogBuilder.create();
    }

    public Dialog createSessionExpiredDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUtils.getThemedContext((getActivity())));

        alertDialogBuilder.setMessage(Utils.getStringResource(R.string.ER30046))
                .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismissDialog();
                    }
                });

        return alertDialogBuilder.create();
    }

    /**
     * Looks for a localization label first, then a string resource named "ER" plus the code in the
     * activity package, else returns "". Example: code "1234" without a label looks up "ER1234". A
     * detached fragment skips the resource lookup.
     */
    public String localizeErrorCode(String errorCode) {
        int errorMsg = 0;
        LocalizationLabel label = Utils.getErrorMessageLabel(errorCode);
        String errorMessage;
        if (label != null) {
            errorMessage = label.getString();
        } else {
            if(getActivity() !=null) {
                errorMsg = getResources().getIdentifier("ER" + errorCode, "string", getActivity().getPackageName());
            }
            if (errorMsg != 0) {
                errorMessage = getString(errorMsg);
            } else {
                errorMessage = "";
            }
        }
        return errorMessage;
    }


    /**
     * Wraps the base inflater with StyledViewFactory if header style is new.
     */
    public LayoutInflater wrapInflater(LayoutInflater inflater) {
        // With the new header style, the inflater is cloned for the activity and given
        // StyledViewFactory; otherwise it is returned unchanged.
        if (IFSActivityController.isNewHeaderStyle()) {
            LayoutInflater layoutInflater = inflater.cloneInContext(getActivity());
            layoutInflater.setFactory(new StyledViewFactory());
            return layoutInflater;
        }
        return inflater;
    }

    public void hideKeyboard() {
        Configuration con = getResources().getConfiguration();
        // Acts only when the configuration's keyboardHidden equals KEYBOARDHIDDEN_YES; otherwise
        // the input method is left alone.
        if (con.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
