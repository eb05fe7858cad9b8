package com.banking.bankinglibrary.p2p;

/**
 * What the P2P screen should do with a payment after out-of-band (OOB) authentication.
 */
public enum P2POOBNotificationEnum {
    /** Authentication succeeded; the payment goes on. */
    CONTINUE_PAYMENT,
    /** Authentication failed; the payment fails. */
    FAIL_PAYMENT
}
