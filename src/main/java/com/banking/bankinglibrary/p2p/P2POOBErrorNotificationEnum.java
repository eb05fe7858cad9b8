package com.banking.bankinglibrary.p2p;

/**
 * Why an out-of-band (OOB) authentication for a P2P payment failed. Sent between screens as a
 * Serializable extra.
 */
public enum P2POOBErrorNotificationEnum {
    /** No error. */
    OOB_ERROR_NONE,
    /** The OOB service call failed. */
    OOB_SERVICE_ERROR,
    /** The user has no destination to receive the OOB code. */
    OOB_NO_DESTINATIONS
}
