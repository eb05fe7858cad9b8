package com.banking.bankinglibrary.model.request.beans;

/**
 * Ends the session on the server. Everything the request needs comes from the session.
 */
public class LogoutInfoObj extends BaseInfoObj {

    public LogoutInfoObj() {
        setRequestType(3014);
    }
}
