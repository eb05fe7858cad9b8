package com.banking.bankinglibrary.analytics;

/**
 * App sections the analytics tracker attributes the following screens and events to.
 */
public enum IfsAppSection {
    ACCOUNTS,
    MOBILE_CASH,
    PUSH_MARKETING
}
