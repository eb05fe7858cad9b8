package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An error a service answered with, or one the app raised itself: its type, code and message,
 * the status message and the HTTP status code of the response.
 */
@Root(name = "Error", strict = false)
public class ErrorDataContainer extends BaseDataContainer {

    @Element(name = "errorType", required = false)
    private String mErrorType;

    @Element(name = "errorCode", required = false)
    private String mErrorCode;

    @Element(name = "errorMessage", required = false)
    private String mErrorMessage;

    @Element(name = "statusMessage", required = false)
    private String mStatusMessage;

    /**
     * Not part of the error body; set from the response by the network layer.
     */
    private int mHttpStatusCode;

    public ErrorDataContainer() {
    }

    public String getErrorType() {
        return mErrorType;
    }

    public void setErrorType(String errorType) {
        mErrorType = errorType;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        mHttpStatusCode = httpStatusCode;
    }
}
