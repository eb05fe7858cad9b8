package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for an access token. AccessTokenRequest signs its Authorization header with the user name
 * and password and, with remember-me on, with the linking consumer key and secret; while switching
 * profile it also names the user who is signed in now. There is no body.
 */
public class AccessTokenInfoObj extends BaseInfoObj {

    private String mUserName;
    private String mPassword;
    private String mLinkingConsumerKey;
    private String mLinkingConsumerSecret;
    private boolean mProfileSwitching;
    private String mCurrentlyLoggedInUserName;

    public AccessTokenInfoObj() {
        setRequestType(1013);
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getLinkingConsumerKey() {
        return mLinkingConsumerKey;
    }

    public void setLinkingConsumerKey(String linkingConsumerKey) {
        mLinkingConsumerKey = linkingConsumerKey;
    }

    public String getLinkingConsumerSecret() {
        return mLinkingConsumerSecret;
    }

    public void setLinkingConsumerSecret(String linkingConsumerSecret) {
        mLinkingConsumerSecret = linkingConsumerSecret;
    }

    public boolean isProfileSwitching() {
        return mProfileSwitching;
    }

    public void setProfileSwitching(boolean profileSwitching) {
        mProfileSwitching = profileSwitching;
    }

    public String getCurrentlyLoggedInUserName() {
        return mCurrentlyLoggedInUserName;
    }

    public void setCurrentlyLoggedInUserName(String currentlyLoggedInUserName) {
        mCurrentlyLoggedInUserName = currentlyLoggedInUserName;
    }
}
