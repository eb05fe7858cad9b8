package com.banking.bankinglibrary.model.request;

/**
 * Base of the login and token requests (auth token, alternate-credential auth token, access
 * token). These run before the user is signed in; the subclasses add their own Authorization and
 * quick link headers to the gateway headers.
 */
public abstract class MFABaseRequest extends GatewayServiceRequest {

    public MFABaseRequest() {
        super();
    }
}
