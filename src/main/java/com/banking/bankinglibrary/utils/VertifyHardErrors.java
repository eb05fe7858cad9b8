package com.banking.bankinglibrary.utils;

import java.io.Serializable;

/**
 * The hard errors the image processing found on one side of a check, with the message the user
 * is shown for them.
 */
public class VertifyHardErrors implements Serializable {

    public String mStrUserErrorMessage;
}
