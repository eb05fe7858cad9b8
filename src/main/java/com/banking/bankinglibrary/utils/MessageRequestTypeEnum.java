package com.banking.bankinglibrary.utils;

/**
 * Kind of a messages request (MessagesInfoObj): the opt-out messages shown with the accounts, or the
 * messages shown at logout.
 */
public enum MessageRequestTypeEnum {
    MESSAGE_OPTOUT,
    MESSAGE_LOGOUT
}
