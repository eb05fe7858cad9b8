package com.banking.bankinglibrary.model.request.beans;

/**
 * Gives a business user's digital banking access back: the values of a hold, which go into the
 * request URL, sent to the unhold service.
 */
public class UserAccessUnholdInfoObj extends UserAccessHoldInfoObj {

    public UserAccessUnholdInfoObj() {
        setRequestType(3019);
    }
}
