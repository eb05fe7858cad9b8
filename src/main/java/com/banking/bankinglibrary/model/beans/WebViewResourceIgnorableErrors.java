package com.banking.bankinglibrary.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WebView load error that is expected and must not be shown, e.g. the ERROR_UNKNOWN a page load
 * reports when the URL turned out to be a file download.
 */
public class WebViewResourceIgnorableErrors implements Parcelable {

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

    /* Parcelable: the fragment keeps the pending error across a state save. */
    protected WebViewResourceIgnorableErrors(Parcel in) {
        mErrorCode = in.readInt();
        mUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mErrorCode);
        dest.writeString(mUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WebViewResourceIgnorableErrors> CREATOR = new Creator<WebViewResourceIgnorableErrors>() {
        @Override
        public WebViewResourceIgnorableErrors createFromParcel(Parcel in) {
            return new WebViewResourceIgnorableErrors(in);
        }

        @Override
        public WebViewResourceIgnorableErrors[] newArray(int size) {
            return new WebViewResourceIgnorableErrors[size];
        }
    };
}
