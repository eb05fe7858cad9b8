/*
 * Obtains a Zelle token for its host activity, which must implement ZelleCallback. On creation it
 * generates an action id and runs the BioCatch check, which then sends the token request.
 * dispatchMessage routes the token response to handleToken and network failures to
 * handleNetworkError. Error ZELLE_10072 launches a step-up authentication activity whose URL comes
 * from the Fiserv or Jack Henry configuration. A successful step-up repeats the BioCatch check and
 * the token request with the same action id.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.biocatch.BioCatchContext;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.FiservZelleConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.JHAConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.ZelleTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session2.AppSession;

import config.ConfigProvider;

import text.PermissionNames;

import java.util.UUID;

/**
 * This {@link BaseBankingFragment} is responsible for:
 * <ul>
 *  <li>starting the BioCatch flow before the token request</li>
 *  <li>sending {@link ZelleTokenInfoObj} to the backend</li>
 *  <li>providing token received from the backend to the hosting activity</li>
 *  <li>starting step-up authentication when the backend asks for it</li>
 * </ul>
 */
public class ZelleFragment extends BaseBankingFragment {

    public ZelleCallback callback;
    /**
     * False only between a ZELLE_10072 error and the step-up result. While false, onResume
     * launches the step-up again.
     */
    public boolean stepUpHandled = true;
    /**
     * Generated once in onCreate and sent with every token request from this instance, including
     * the retry after step-up.
     */
    public String actionId = "";
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment reaches the CREATED state.
     */
    public final ActivityResultLauncher<Intent> stepUpLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onStepUpResult);

    private void onStepUpResult(ActivityResult result) {
        stepUpHandled = true;
        // Result code 101 means the step-up succeeded, so BioCatch runs again and then the token
        // is requested again. A cancel closes the screen, and any other code shows the
        // unexpected-error message.
        if (101 == result.getResultCode()) {
            verifyBioCatch(BioCatchContext.ZELLE.getContextName(), ZelleFragment.this::sendTokenRequest);
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            finishScreen();
        } else {
            showUnexpectedError();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh UUID per fragment instance. It is set before the BioCatch check whose completion
        // sends it.
        actionId = UUID.randomUUID().toString();
        verifyBioCatch(BioCatchContext.ZELLE.getContextName(), this::sendTokenRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zelle, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a step-up that was requested but whose result has not yet reset the flag when the
        // fragment resumes.
        if(!stepUpHandled) {
            startStepUp();
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Message types 2001, 2004, 2007, 2008, 2009 and 2016 are treated as network failures and
        // converted to a Status from arg1. Type 2002 with request code 1113 carries the token.
        switch (msg.arg1) {
            case 2001:
            case 2004:
            case 2007:
            case 2008:
            case 2009:
            case 2016:
                handleNetworkError(NetworkEventListener.Status.fromValue(msg.arg1), msg.arg2);
                break;
            case 2002:
                if (msg.arg2 == 1113) {
                    handleToken();
                }
            default:
                break;
        }
        // Runs after every message, whether handled or not.
        handleBackNavigation();
    }

    public final void showUnexpectedError() {
        ErrorDataContainer dataContainer = new ErrorDataContainer();
        dataContainer.setErrorMessage(Utils.getStringResource(R.string.AlertMessage_ZelleUnexpectedError));
        // Falls back to the host activity if no token request has set the callback yet.
        if (callback == null) {
            callback = (ZelleCallback) getActivity();
        }
        callback.showError(dataContainer);
    }

    public final void handleNetworkError(NetworkEventListener.Status status, int requestCode) {
        ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(requestCode);
        // Only this backend error code starts step-up. Other errors go to the host through
        // onZelleError, and only when a callback has been set.
        if("ZELLE_10072".equals(errorDataContainer.getErrorCode())) {
            stepUpHandled = false;
            startStepUp();
        } else if (callback != null) {
            callback.onZelleError(status, requestCode);
        }
    }

    public final void handleToken() {
        final ZelleTokenDataContainer dataContainer = (ZelleTokenDataContainer)
                AppSession.getInstance().getDataContainer(ZelleTokenDataContainer.class.getName());
        // Does nothing if the session holds no token container or no callback is set.
        if (dataContainer != null && callback != null) {
            callback.onToken(dataContainer.getToken());
        }
    }

    public final void sendTokenRequest() {
        // The host activity is cast to ZelleCallback here, so a host that does not implement it
        // fails with a ClassCastException.
        callback = (ZelleCallback) getActivity();

        ZelleTokenInfoObj obj = new ZelleTokenInfoObj();
        obj.setFIID(Utils.getStringResource(R.string.fiid));
        obj.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        obj.setActionId(actionId);
        handleInfoObjLoading(obj);
    }

    public final void startStepUp() {
        // Stays empty when neither Zelle provider is enabled, which leads to the error branch
        // below.
        String stepUpUrl = "";

        if (Utils.isFiservZelleEnabled()) {
            FiservZelleConfiguration config = ConfigProvider.getConfiguration(FiservZelleConfiguration.class);
            stepUpUrl = config.getStepUpUrl();
        } else if (Utils.isJackHenryZelleEnabled()) {
            JHAConfiguration config = ConfigProvider.getConfiguration(JHAConfiguration.class);
            stepUpUrl = config.getStepUpUrl();
        }

        // Without a step-up URL nothing is launched. The error is shown only when a callback
        // exists.
        if (PermissionNames.isNullOrEmpty(stepUpUrl)) {
            if(callback != null) {
                showUnexpectedError();
            }
            return;
        }

        final Intent intent = new Intent(getHostContext(), StepUpAuthenticationActivity.class);
        intent.putExtra("KEY_SSO_WEBVIEW_TITLE",
                Utils.getStringResource(R.string.NavBarTitle_Step_Up_Authentication));
        intent.putExtra("KEY_SSO_REQUEST_URL", stepUpUrl);
        // The result arrives in onStepUpResult through the launcher registered at construction.
        stepUpLauncher.launch(intent);
    }

    /**
     * Implemented by the host activity: onToken receives the token, onZelleError receives the
     * network status and request code, and showError receives a ready-made error container.
     */
    public interface ZelleCallback {
        void onZelleError(NetworkEventListener.Status status, int requestCode);
        void onToken(String token);
        void showError(ErrorDataContainer dataContainer);
    }
}
