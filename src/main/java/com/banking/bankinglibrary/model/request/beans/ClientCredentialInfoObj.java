package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for a client credential token: after registration with user name and password, or after
 * MFA with the TOTP token id and the one-time passcode the user typed. Values not set stay null.
 */
public class ClientCredentialInfoObj extends BaseInfoObj {

    private String mUserName;
    private String mPassword;
    private String mTotpTokenId;
    private String mOneTimePasscode;

    public ClientCredentialInfoObj() {
        setRequestType(1028);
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

    public String getTotpTokenId() {
        return mTotpTokenId;
    }

    public void setTotpTokenId(String totpTokenId) {
        mTotpTokenId = totpTokenId;
    }

    public String getOneTimePasscode() {
        return mOneTimePasscode;
    }

    public void setOneTimePasscode(String oneTimePasscode) {
        mOneTimePasscode = oneTimePasscode;
    }
}
