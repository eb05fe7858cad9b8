package com.banking.bankinglibrary.model.request.beans;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of every request description handed to the network service. The service receives only the
 * request id in its intent and looks the object up in the session under that id, so each instance
 * gets its own id when it is created. The request type tells the service which gateway request to
 * build and comes back as arg2 of the reply message.
 */
public class BaseInfoObj {

    /**
     * Seeded with the start time so ids of one run do not repeat ids stored by an earlier run, and
     * a thousand times above it: the login screens keep their listeners in the same map under
     * times in milliseconds (BaseLoginFragment.launchTime, AppConstants.initTimeMillis), which a
     * request id must never take.
     */
    private static final AtomicLong NEXT_REQUEST_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    private final long mRequestId = NEXT_REQUEST_ID.incrementAndGet();

    private int mRequestType;

    /**
     * String resource id of the text shown while the request runs; 0 when none is set.
     */
    private int mLoadingStatusMessageId;

    public long getRequestId() {
        return mRequestId;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public int getLoadingStatusMessageId() {
        return mLoadingStatusMessageId;
    }

    public void setLoadingStatusMessageId(int loadingStatusMessageId) {
        mLoadingStatusMessageId = loadingStatusMessageId;
    }
}
