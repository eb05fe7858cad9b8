// Stand-in for the vendor mobile SDK's (com.di.mobilesdk) AppPropertyException: thrown when an app
// property (name, version, header value) cannot be read. Checked, as the callers' throws clauses show.
package com.di.mobilesdk.exceptions;

public class AppPropertyException extends Exception {

    public AppPropertyException(String message) {
        super(message);
    }

    public AppPropertyException(String message, Throwable cause) {
        super(message, cause);
    }
}
