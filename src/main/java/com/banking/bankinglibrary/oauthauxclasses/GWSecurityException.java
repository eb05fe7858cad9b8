package com.banking.bankinglibrary.oauthauxclasses;

/**
 * Thrown when a gateway request cannot be signed, for example when the signing keys are missing
 * or the signature algorithm is not available.
 */
public class GWSecurityException extends Exception {

    public GWSecurityException(String message) {
        super(message);
    }

    public GWSecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
