package com.banking.bankinglibrary.utils;

/**
 * Places in the app where a server message is shown. A message's location text is matched against
 * the constant's name ignoring case (MessagesDataContainer.getMessageForSingleLocation).
 */
public enum MessageLocation {
    MOBILE_LOGOUT,
    MOBILE_ACCOUNT_CARD,
    MOBILE_ACCOUNT_TOP_1,
    MOBILE_ACCOUNT_TOP_2,
    MOBILE_ACCOUNT_TOP_3
}
