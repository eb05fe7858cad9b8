package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.network.RequestHeaderProvider;

import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.core.commands.PostTransferMoneyCommand;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.TransferResponseModel;

/**
 * Base of the modern transfer form: the answer of a request (a command's once stored, or a network
 * request's) reaches onRequestSuccess under the session's request index, a failure onRequestError;
 * a posted transfer's answer goes to onTransferCompleted / onTransferFailed.
 */
public abstract class BaseTransferFragment extends BaseBankingFragment implements PostTransferMoneyCommand.TransferMoneyCommandListener {

    public View rootView;
    public Activity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
        // The form's members injector: the call sign it copies goes to the request headers' source.
        FragmentFieldInjector.injectDependency((TransferFragment) this, new RequestHeaderProvider());
    }

    public LayoutInflater getThemedInflater(LayoutInflater inflater) {
        return wrapInflater(inflater);
    }

    public Object getHostSystemService(String name) {
        return requireActivity().getSystemService(name);
    }

    public Window getHostWindow() {
        return requireActivity().getWindow();
    }

    public void sendRequest(BaseInfoObj infoObj) {
        startNetworkRequest(infoObj);
    }

    @Override
    public void onTransferResponse(TransferResponseModel response) {
        onTransferCompleted(response);
    }

    @Override
    public void onTransferError(ErrorResponse errorResponse) {
        onTransferFailed(errorResponse);
    }

    public void onTransferCompleted(TransferResponseModel response) {
    }

    public void onTransferFailed(ErrorResponse error) {
    }

    /** A transfer's answer is stored: it is handled as a finished request. */
    public void onTransferResponseReceived() {
        handleBackNavigation();
    }

    public void handleErrorResponse(ErrorResponse error, String logMessage) {
        dispatchSystemError(error, logMessage);
    }

    @Override
    public void onPendingRefresh() {
        onRequestSuccess();
    }

    public void onRequestSuccess() {
    }

    @Override
    public void handleErrorMessage(Message msg) {
        onRequestError(msg);
    }

    public void onRequestError(Message message) {
        super.handleErrorMessage(message);
    }

    /** The text of the string resource of that name, or "" when there is none. */
    public String resolveErrorMessage(String key) {
        int id = getResources().getIdentifier(key, "string", requireActivity().getPackageName());
        return id != 0 ? getString(id) : "";
    }

    public void showErrorMessage(String message, int titleId) {
        showErrorWithTitle(message, titleId);
    }

    public void showInfoMessage(String message, int titleId) {
        showErrorWithTitle(message, titleId);
    }

    public void showInfoDialog(int messageId, int titleId) {
        showErrorById(messageId, titleId);
    }
}
