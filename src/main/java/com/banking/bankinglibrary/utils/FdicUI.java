package com.banking.bankinglibrary.utils;

/**
 * Which FDIC notice a view shows: the insured text, the non-insured text, or none (FdicHelper).
 */
public enum FdicUI {
    INSURED,
    NON_INSURED,
    NONE
}
