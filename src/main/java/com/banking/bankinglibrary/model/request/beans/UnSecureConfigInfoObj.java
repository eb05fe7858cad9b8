package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the pre-login (unsecured) configuration.
 */
public class UnSecureConfigInfoObj extends BaseInfoObj {

    public UnSecureConfigInfoObj() {
        setRequestType(3015);
    }
}
