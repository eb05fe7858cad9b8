package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Login with user name and password. AuthTokenRequest sends this object as the XML body; the
 * server answers with an AuthToken. A consumer key is sent only when one was found for the user.
 */
@Root(name = "AuthToken", strict = false)
public class AuthTokenInfoObj extends BaseInfoObj {

    @Element(name = "userName", required = false)
    private String mUserName;

    @Element(name = "password", required = false)
    private String mPassword;

    @Element(name = "consumerKey", required = false)
    private String mConsumerKey;

    public AuthTokenInfoObj() {
        setRequestType(1025);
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

    public String getConsumerKey() {
        return mConsumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        mConsumerKey = consumerKey;
    }
}
