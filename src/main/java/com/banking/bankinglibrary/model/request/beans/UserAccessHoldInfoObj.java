package com.banking.bankinglibrary.model.request.beans;

/**
 * Puts a business user's digital banking access on hold. The values go into the request URL.
 * Kotlin callers read them as FIID, FICustomerId and userId, so they are public fields; the setters
 * are the ones Kotlin callers call by name.
 */
public class UserAccessHoldInfoObj extends BaseInfoObj {

    public String FIID;
    public String FICustomerId;
    public String userId;

    public UserAccessHoldInfoObj() {
        setRequestType(3018);
    }

    public void setFIID(String fiid) {
        FIID = fiid;
    }

    public void setFICustomerId(String fiCustomerId) {
        FICustomerId = fiCustomerId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
