package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.AccessTokenInfoObj;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.AppSettingsInfoObj;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigInfoObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountEntitlementsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj;
import com.banking.bankinglibrary.utils.AuthenticationUtils;
import com.banking.bankinglibrary.utils.ConfigFreshness;
import com.banking.bankinglibrary.utils.UserIdFormatter;
import com.di.mobilesdk.exceptions.SecurityException;
import com.banking.bankinglibrary.utils.Utils;

import app.session2.AppSession;
import callbacks.AccountsViewCallback;
import callbacks.ActivityCallbacks;

/**
 * Starts the login steps. The screen that started it registers itself in the session under the
 * shared login id ({@link BaseLoginFragment#launchTime}); each step is sent through
 * {@link NetworkService} and its answer goes to that listener.
 * <ul>
 * <li>"KEY_GET_ACCOUNT": reloads the signed-in customer's accounts for the home, which hears the
 * answer as the accounts view: the accounts are redrawn and the session counts as refreshed.</li>
 * <li>"KEY_GET_FI_CUSTOMER": loads the signed-in customer's configuration (its features and
 * navigation), then the FI's app settings for it, then its accounts.</li>
 * <li>"KEY_REQUEST_SECURE_CONFIG": after a profile is linked (which logged the user out), signs in again
 * with the kept credentials and loads the configuration, now with the linked profile; then tells the
 * listener to continue the linking flow ({@link ActivityCallbacks#onContinue()}).</li>
 * <li>"isProfileSwitching": asks for an access token with the session's user name and password,
 * naming the user signed in now ("currentlyLoggedInUserName"); its success is told to the listener
 * as the switched profile's login ({@link ActivityCallbacks#onSwitchProfileLogin()}).</li>
 * <li>otherwise: signs in with the user id and password the login screen kept in the session
 * ({@link com.banking.bankinglibrary.utils.AuthenticationUtils#createAuthTokenInfo}, with the
 * consumer key a verified one-time code got this device), unless a
 * biometric login has just signed the user in with its alternate credential. A business (TIN)
 * user's sign-in goes on with the user's TINs, their entitlements, the configuration, the app
 * settings and the selected TIN's accounts before the login screen is told.</li>
 * </ul>
 * A listener that takes the sign-in callbacks ({@link ActivityCallbacks}) hears the flow through
 * them: a sign-in with no second factor to pass asks it to refresh the session (or, on the
 * one-time code screen, to log in), one that asks for a code tells it the sign-in request went
 * through ({@link ActivityCallbacks#onSessionTimeout()}, request 1025), the customer's
 * accounts (the last step) tell it the login succeeded and is complete, and a failure reaches it
 * as an error response as well as a message.
 */
public class LoginService extends Service {

    /** The step a request is: which sign-in callback its answer becomes. */
    private static final int STEP_OTHER = 0;
    private static final int STEP_SIGN_IN = 1;
    private static final int STEP_CUSTOMER = 2;
    private static final int STEP_REFRESH = 3;
    private static final int STEP_CONFIG = 4;
    private static final int STEP_TINS = 5;
    private static final int STEP_ENTITLEMENTS = 6;
    private static final int STEP_TIN_CONFIG = 7;
    private static final int STEP_TIN_ACCOUNTS = 8;
    private static final int STEP_SWITCH = 9;
    private static final int STEP_LINKED_SIGN_IN = 10;
    private static final int STEP_LINKED_CONFIG = 11;
    private static final int STEP_APP_SETTINGS = 12;
    /** True while a switch to a business profile loads what its sign-in loads (its TINs first). */
    private static boolean tinSwitch;

    /** The listener id the accounts view (the home) registers under. */
    private static final long ACCOUNTS_VIEW = 3000L;

    /**
     * Told whether the OAuth2 token exchange done for the login succeeded.
     */
    public interface OAuth2ResponseListener {
        void onSuccess();

        void onFailure();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent request = intent == null ? new Intent() : intent;
        BaseInfoObj infoObj;
        int step = STEP_OTHER;
        if (request.getBooleanExtra("KEY_GET_ACCOUNT", false)) {
            infoObj = accountsRequest();
            step = STEP_REFRESH;
        } else if (request.getBooleanExtra("KEY_GET_FI_CUSTOMER", false)) {
            infoObj = new SecureConfigInfoObj();
            step = STEP_CONFIG;
        } else if (request.getBooleanExtra("KEY_REQUEST_SECURE_CONFIG", false)) {
            infoObj = authTokenRequest(request);
            step = STEP_LINKED_SIGN_IN;
        } else if (request.getBooleanExtra("isProfileSwitching", false)) {
            infoObj = accessTokenRequest(request);
            step = STEP_SWITCH;
        } else if (BiometricUtils.isLoginSucceeded()) {
            // The biometric login's alternate credential has signed the user in already.
            BiometricUtils.setLoginSucceeded(false);
            if (!AppSession.getInstance().isTinEnabled()) {
                NetworkEventListener listener = AppSession.getInstance().getNetworkListenerById(BaseLoginFragment.launchTime);
                if (listener instanceof ActivityCallbacks) {
                    ((ActivityCallbacks) listener).refreshSession();
                }
                stopSelf(startId);
                return START_NOT_STICKY;
            }
            // A business user loads its TINs, entitlements, configuration and accounts as its
            // password sign-in does.
            infoObj = tinStep(STEP_SIGN_IN);
            step = STEP_TINS;
        } else {
            infoObj = authTokenRequest(request);
            step = STEP_SIGN_IN;
        }
        send(infoObj, step);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private static BaseInfoObj accountsRequest() {
        AppSession session = AppSession.getInstance();
        AccountDetailsInfoObj infoObj = new AccountDetailsInfoObj();
        infoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
        infoObj.setFICustomerId(session.getSelectedProductUserGuid());
        return infoObj;
    }

    /**
     * The next step of a business (TIN) user's login after the sign-in: the user's TINs, their
     * entitlements, the configuration, then the selected TIN's accounts; null after the last.
     */
    private static BaseInfoObj tinStep(int step) {
        String fiid = Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid));
        String guid = AppSession.getInstance().getProductUserGuid();
        if (step == STEP_SIGN_IN) {
            TINAccountsInfoObj tins = new TINAccountsInfoObj();
            tins.setFIID(fiid);
            tins.setFICustomerId(guid);
            return tins;
        } else if (step == STEP_TINS) {
            TINAccountEntitlementsInfoObj entitlements = new TINAccountEntitlementsInfoObj();
            entitlements.setFIID(fiid);
            entitlements.setFICustomerId(guid);
            return entitlements;
        }
        return step == STEP_ENTITLEMENTS ? new SecureConfigInfoObj() : step == STEP_TIN_CONFIG ? accountsRequest() : null;
    }

    /** The sign-in with the kept credentials and the consumer key of a device whose code was verified. */
    private BaseInfoObj authTokenRequest(Intent intent) {
        AppSession session = AppSession.getInstance();
        try {
            return AuthenticationUtils.createAuthTokenInfo(this, intent, session.getCustomerNumber(),
                    UserIdFormatter.format(session.getDeviceFingerprint()));
        } catch (SecurityException e) {
            AuthTokenInfoObj infoObj = new AuthTokenInfoObj();
            infoObj.setUserName(UserIdFormatter.getUsername(session.getCustomerNumber()));
            infoObj.setPassword(UserIdFormatter.format(session.getDeviceFingerprint()));
            return infoObj;
        }
    }

    private BaseInfoObj accessTokenRequest(Intent intent) {
        AppSession session = AppSession.getInstance();
        AccessTokenInfoObj infoObj = new AccessTokenInfoObj();
        infoObj.setUserName(session.getUsername());
        infoObj.setPassword(session.getPassword());
        if (intent.getBooleanExtra("isProfileSwitching", false)) {
            infoObj.setProfileSwitching(true);
            infoObj.setCurrentlyLoggedInUserName(intent.getStringExtra("currentlyLoggedInUserName"));
        }
        return infoObj;
    }

    /** Sends the sign-in with these credentials as the login's sign-in step. */
    public static void signIn(BaseInfoObj infoObj) {
        send(infoObj, STEP_SIGN_IN);
    }

    /**
     * Hands the step to the network service, with the login listener as its listener.
     */
    private static void send(BaseInfoObj infoObj, int step) {
        AppSession session = AppSession.getInstance();
        session.setAccountIndex(infoObj.getRequestType());
        // The home's accounts refresh answers the accounts view; the login steps, the login screen.
        NetworkEventListener listener = session.getNetworkListenerById(
                step == STEP_REFRESH ? ACCOUNTS_VIEW : BaseLoginFragment.launchTime);
        Utils.startNetworkRequest(infoObj, listener == null ? null : message -> answer(listener, step, message));
    }

    private static void answer(NetworkEventListener listener, int step, Message message) {
        boolean success = message.arg1 == NetworkEventListener.Status.SUCCESS.getValue();
        if ((step == STEP_CONFIG || step == STEP_TIN_CONFIG) && success) {
            // The FI's app settings come before the accounts, so that the home and the transfer screens find them.
            send(new AppSettingsInfoObj(), STEP_APP_SETTINGS);
            return;
        }
        if (step == STEP_APP_SETTINGS) {
            // Without them the sign-in goes on, and the settings' defaults hold.
            if (!success) {
                ConfigFreshness.keepSettings(null);
            }
            send(accountsRequest(), AppSession.getInstance().isTinEnabled() ? STEP_TIN_ACCOUNTS : STEP_CUSTOMER);
            return;
        }
        if (step == STEP_LINKED_SIGN_IN && success) {
            send(new SecureConfigInfoObj(), STEP_LINKED_CONFIG);
            return;
        }
        if (!success) {
            tinSwitch = false;
        }
        if (step == STEP_SWITCH && success && AppSession.getInstance().isTinEnabled()) {
            // A business profile switched to loads its TINs, entitlements, configuration and accounts as its sign-in does.
            tinSwitch = true;
            send(tinStep(STEP_SIGN_IN), STEP_TINS);
            return;
        }
        boolean tinLogin = AppSession.getInstance().isTinEnabled() && step >= STEP_TINS
                || step == STEP_SIGN_IN && AppSession.getInstance().isTinEnabled() && !needsSecondFactor();
        if (success && tinLogin && tinStep(step) != null) {
            send(tinStep(step), step == STEP_SIGN_IN ? STEP_TINS : step + 1);
            return;
        }
        if (step == STEP_REFRESH && success && listener instanceof AccountsViewCallback) {
            ((AccountsViewCallback) listener).onRequestFinished();
            ((AccountsViewCallback) listener).onSessionRefreshed();
            return;
        }
        if (!(listener instanceof ActivityCallbacks)) {
            listener.dispatchMessage(message);
            return;
        }
        ActivityCallbacks callbacks = (ActivityCallbacks) listener;
        if (!success) {
            listener.dispatchMessage(message);
            callbacks.onErrorResponse(message);
        } else if (step == STEP_TIN_ACCOUNTS && tinSwitch) {
            tinSwitch = false;
            callbacks.onSwitchProfileLogin();
        } else if (step == STEP_SIGN_IN && !needsSecondFactor() || step == STEP_TIN_ACCOUNTS) {
            // The login screens go on in refreshSession, the one-time code screen in doLogin.
            callbacks.refreshSession();
            callbacks.doLogin();
        } else if (step == STEP_SIGN_IN) {
            // The screen that signed in asks for the second factor when its sign-in request succeeds.
            callbacks.onSessionTimeout();
        } else if (step == STEP_SWITCH) {
            callbacks.onSwitchProfileLogin();
        } else if (step == STEP_LINKED_CONFIG) {
            callbacks.onContinue();
        } else if (step == STEP_CUSTOMER) {
            callbacks.onLoginSuccess();
            callbacks.onLoginComplete();
        } else {
            listener.dispatchMessage(message);
        }
    }

    private static boolean needsSecondFactor() {
        MFADataContainer mfa = (MFADataContainer) AppSession.getInstance()
                .getDataContainer(MFADataContainer.class.getName());
        return mfa != null && MFADataContainer.MFA_TYPE_SECONDARY_AUTHENTICATION.equals(mfa.getMFAType());
    }
}
