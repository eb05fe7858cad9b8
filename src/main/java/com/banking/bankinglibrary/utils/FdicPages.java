package com.banking.bankinglibrary.utils;

/**
 * Pages that can show the FDIC notice. The name (toString) is looked up in the FDIC configuration's
 * comma-separated list of enabled pages (FdicHelper.isFdicEnabledPage).
 */
public enum FdicPages {
    RDC,
    TRANSFER,
    LOGIN,
    HOME
}
