package com.banking.bankinglibrary.interfaces;

import android.os.Message;

/**
 * Receives the outcome of one network request. The message carries the {@link Status} code in
 * arg1 and the request type of the info object in arg2; on a failure the error details are stored
 * in the session under that request type.
 */
public interface NetworkEventListener {

    void dispatchMessage(Message msg);

    /**
     * The codes sent in arg1. They lie in the 2001–2017 range, apart from HTTP status codes.
     */
    enum Status {
        ERROR(2001),
        SUCCESS(2002),
        FAIL(2004),
        LOGOUT(2005),
        NO_NETWORK(2007),
        SERVER_ERROR(2008),
        UNAUTHORIZED(2009),
        UNKNOWN_HOST(2010),
        SERVICE_UNAVAILABLE(2016),
        FORCE_APP_LOGIN(2017);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The status with this code, or null for a code that is not a status.
         */
        public static Status fromValue(int value) {
            for (Status status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return null;
        }
    }
}
