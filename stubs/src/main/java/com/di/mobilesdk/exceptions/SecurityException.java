// Stand-in for the vendor mobile SDK's (com.di.mobilesdk) SecurityException: thrown when credentials
// cannot be protected or stored. Checked, as the callers' @Throws/throws declarations show.
package com.di.mobilesdk.exceptions;

public class SecurityException extends Exception {

    public SecurityException(String message) {
        super(message);
    }

    public SecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
