package com.banking.bankinglibrary.components.errorhandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener.Status;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Turns a failed request (its network status and the error the service returned) into the
 * ErrorStatus a screen shows. An unauthorized or logged-out status, or HTTP 401, ends the session;
 * anything else is dismissed after showing the service's message or a default one.
 * Screens get it from locator.ServiceLocator.
 */
public class ErrorHandler {

    public ErrorStatus handleError(ErrorDataContainer error) {
        return handleError(null, error);
    }

    public ErrorStatus handleError(Status status, ErrorDataContainer error) {
        boolean unauthorized = status == Status.UNAUTHORIZED || status == Status.LOGOUT
                || status == Status.FORCE_APP_LOGIN
                || (error != null && error.getHttpStatusCode() == 401);
        if (unauthorized) {
            return new ErrorStatus(ErrorStatus.Action.SESSION_TIMEOUT, null, detailOf(error));
        }
        String message;
        if (status == Status.NO_NETWORK || status == Status.UNKNOWN_HOST) {
            message = Utils.getStringResource(R.string.AlertMessage_NetworkErrorInternet);
        } else if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
            message = error.getErrorMessage();
        } else {
            message = Utils.getStringResource(R.string.AlertMessage_BackendServerError);
        }
        return new ErrorStatus(ErrorStatus.Action.DISMISS, message, detailOf(error));
    }

    /** The same as {@link #handleError(Status, ErrorDataContainer)}. */
    public ErrorStatus getErrorStatus(Status status, ErrorDataContainer error) {
        return handleError(status, error);
    }

    /** The service's message and code, or null when it sent neither. */
    private static ErrorStatusContainer detailOf(ErrorDataContainer error) {
        if (error == null || (error.getErrorMessage() == null && error.getErrorCode() == null)) {
            return null;
        }
        ErrorStatusContainer detail = new ErrorStatusContainer();
        detail.setMessage(error.getErrorMessage());
        detail.setErrorCode(error.getErrorCode());
        return detail;
    }
}
