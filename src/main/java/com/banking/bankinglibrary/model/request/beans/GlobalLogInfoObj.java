/*
 * A mutable event bean: the constructor fixes the request type, and callers set only the fields
 * that suit the event. The class is not final, so a subclass such as the one carrying remote
 * deposit details keeps this request type and these fields.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * One event for the global log service (quick links, remote deposit events and errors).
 */
public class GlobalLogInfoObj extends BaseInfoObj {

    /**
     * Unset strings stay null, since the bean supplies no defaults.
     */
    private String mEventId;
    private String mFeatureName;
    private String mAction;
    /**
     * A primitive, so an event whose outcome is never set reads as false, not as missing.
     */
    private boolean mSuccess;
    private String mLocale;
    private String mUrl;
    private String mLinkName;
    private String mLandingPage;
    /**
     * Free text such as an error description; no length limit is applied here.
     */
    private String mMessage;

    public GlobalLogInfoObj() {
        setRequestType(3013);
    }

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public String getFeatureName() {
        return mFeatureName;
    }

    public void setFeatureName(String featureName) {
        mFeatureName = featureName;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getLinkName() {
        return mLinkName;
    }

    public void setLinkName(String linkName) {
        mLinkName = linkName;
    }

    public String getLandingPage() {
        return mLandingPage;
    }

    public void setLandingPage(String landingPage) {
        mLandingPage = landingPage;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
