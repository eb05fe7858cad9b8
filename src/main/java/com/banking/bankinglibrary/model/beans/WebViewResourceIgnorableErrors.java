package com.banking.bankinglibrary.model.beans;

/**
 * A WebView load error that is expected and must not be shown, e.g. the ERROR_UNKNOWN a page load
 * reports when the URL turned out to be a file download.
 */
public class WebViewResourceIgnorableErrors {

    private final int mErrorCode;
    private final String mUrl;

    public WebViewResourceIgnorableErrors(int errorCode, String url) {
        mErrorCode = errorCode;
        mUrl = url;
    }

    /**
     * True when the error has the same code and URL as the one to ignore.
     */
    public boolean isIgnorable(int errorCode, String url) {
        return mErrorCode == errorCode && mUrl != null && mUrl.equals(url);
    }
}
