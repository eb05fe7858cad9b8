package com.banking.bankinglibrary.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.AlertDialogUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.ErrorResponse;

import java.util.HashMap;
import java.util.Map;

import app.session2.AppSession;

/**
 * Base of the check deposit screens: sends the deposit requests and hands their answers to
 * onRequestSuccess / onRequestFinished (or onMessage for a failure), and keeps the images captured
 * for each side (1001 front, 1002 back) until cleanUp().
 */
public class BaseCameraFragment extends BaseBankingFragment {

    /** Captured image bytes per side; filled by the review screen once a capture is accepted. */
    public static final Map<Integer, byte[]> capturedImages = new HashMap<>();
    public static final Map<Integer, byte[]> extraImages = new HashMap<>();

    public Activity hostActivity;
    public boolean evaluationEnabled = true;
    public boolean uploadEnabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    /** The vendor's image processing is used only when the registration asks for it. */
    public boolean isVertifyEnabled() {
        RDCRegistrationDataContainer registration = getRegistration();
        return registration != null && "VERTIFI".equalsIgnoreCase(registration.getImageFormat());
    }

    public final RDCRegistrationDataContainer getRegistration() {
        return (RDCRegistrationDataContainer) AppSession.getInstance()
                .getDataContainer(RDCRegistrationDataContainer.class.getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void sendRequest(BaseInfoObj infoObj) {
        startNetworkRequest(infoObj);
    }

    /** The progress shows as the screen's request in flight; the answer arrives as for sendRequest. */
    public void sendRequestWithProgress(BaseInfoObj infoObj, boolean showProgress) {
        startNetworkRequest(infoObj);
    }

    /** A success goes to onRequestSuccess and onRequestFinished, a failure to onMessage. */
    @Override
    public void dispatchMessage(Message msg) {
        if (msg.arg1 == 2002) {
            onRequestSuccess();
            onRequestFinished();
        } else {
            onMessage(msg);
        }
    }

    /** A failed request: the screen records which side failed, then the error is shown. */
    public void onMessage(Message message) {
        onTransactionError();
        handleErrorMessage(message);
    }

    public void onRequestSuccess() {
    }

    public void onRequestFinished() {
        finishRequest(true);
    }

    public void finishRequest(boolean dismissProgress) {
        if (dismissProgress) {
            hideProgress();
        }
    }

    public boolean onTransactionError() {
        return false;
    }

    public void handleErrorResponse(ErrorResponse errorResponse, String logMessage) {
        Utils.logDebug("BaseCameraFragment", logMessage);
        hideProgress();
        showError(errorResponse == null || errorResponse.getMessage() == null
                ? Utils.getStringResource(R.string.AlertMessage_BackendServerError) : errorResponse.getMessage(), R.string.AlertTitle_Sorry);
    }

    @Override
    public void handleNewIntent(android.content.Intent intent) {
        super.handleNewIntent(intent);
        onNewIntent(intent);
    }

    public void onNewIntent(android.content.Intent intent) {
    }

    public void onPrepareDialog(int id, Dialog dialog) {
    }

    @Override
    public void onDialogPrepared(int id, Dialog dialog) {
        super.onDialogPrepared(id, dialog);
        onPrepareDialog(id, dialog);
    }

    public void showAlert(int messageId, int titleId) {
        AlertDialogUtils.showAlert(requireActivity(), titleId, messageId);
    }

    public void showAlertMessage(String message, int titleId) {
        new AlertDialog.Builder(requireContext()).setTitle(titleId).setMessage(message)
                .setPositiveButton(R.string.OK, null).show();
    }

    public void finishAccountsActivity() {
        finishScreen();
    }

    /** The RDC session the server handed out with the registration, if any. */
    public String getRdcSessionId() {
        return AppSession.getInstance().getHeaders().get(Utils.getStringResource(R.string.rdc_session_id));
    }

    public void setEvaluationEnabled(boolean enabled) {
        evaluationEnabled = enabled;
    }

    public boolean isEvaluationEnabled() {
        return evaluationEnabled;
    }

    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public byte[] getCheckImageBytes(int side) {
        return capturedImages.get(side);
    }

    public Bitmap getCheckBitmap(int side) {
        byte[] bytes = capturedImages.get(side);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public byte[] getFrontExtraImageBytes() {
        return extraImages.get(1001);
    }

    public byte[] getBackExtraImageBytes() {
        return extraImages.get(1002);
    }

    public void clearCapturedImages() {
        capturedImages.clear();
        extraImages.clear();
    }

    public void clearRequestState() {
        evaluationEnabled = true;
        uploadEnabled = true;
    }

    public void cleanUp() {
    }

    public void onExit() {
        finishScreen();
    }

    /** A session timeout while a capture screen shows: the screen may close itself (onCancel returns true) instead of the logout dialog. */
    @Override
    public void handleTimeout() {
        if (!onCancel()) {
            super.handleTimeout();
        }
    }

    public boolean onCancel() {
        return false;
    }

    /** Records why a capture screen closed: the side it captured, or a code such as 10004 (cancelled). The session goes on. */
    public void reportLogoutReason(int reason) {
        Utils.logDebug("BaseCameraFragment", "capture screen closed: " + reason);
    }

    public void startService(android.content.Intent intent) {
        requireContext().startService(intent);
    }

    public void stopService(android.content.Intent intent) {
        requireContext().stopService(intent);
    }

    /** Drops both captures and opens the deposit screen afresh. */
    public void startOver() {
        cleanUp();
        android.content.Intent intent = new android.content.Intent(getHostContext(), RDCGetStartedActivity.class);
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishScreen();
    }
}
