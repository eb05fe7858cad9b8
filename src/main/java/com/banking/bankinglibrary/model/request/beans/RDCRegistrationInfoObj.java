package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the remote deposit registration (and with it the accounts a check can go to). The
 * request reads everything it needs from the session.
 */
public class RDCRegistrationInfoObj extends BaseInfoObj {

    public RDCRegistrationInfoObj() {
        setRequestType(1014);
    }
}
