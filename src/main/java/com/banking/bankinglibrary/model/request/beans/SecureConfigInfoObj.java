package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the signed-in customer's (secured) configuration: features, navigation and settings.
 */
public class SecureConfigInfoObj extends BaseInfoObj {

    public SecureConfigInfoObj() {
        setRequestType(3026);
    }
}
