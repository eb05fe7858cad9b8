package com.banking.bankinglibrary.model.datacontainer.RDC;

/**
 * State of a remote check deposit: submitted and waiting for review, or decided.
 */
public enum RemoteDepositStatus {
    SUBMITTED,
    ACCEPTED,
    REJECTED
}
