package com.banking.bankinglibrary.model.datacontainer.history;

/**
 * One entry of the account history the session keeps from the core banking system.
 */
public class CBSHistoryItem {

    public CBSHistoryItem() {
    }
}
