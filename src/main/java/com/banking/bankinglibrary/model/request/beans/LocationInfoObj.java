package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the FI's branches and ATMs (request type 1008).
 */
public class LocationInfoObj extends BaseInfoObj {

    public LocationInfoObj() {
        setRequestType(1008);
    }
}
