// Stand-in for the vendor secure-vault library's exception (no registry serves that library).
package com.intuit.security;

/**
 * Thrown when the secure vault cannot give out what was asked, for example while it is not open.
 */
public class SecureVaultException extends Exception {

    public SecureVaultException(String message, Throwable cause) {
        super(message, cause);
    }
}
