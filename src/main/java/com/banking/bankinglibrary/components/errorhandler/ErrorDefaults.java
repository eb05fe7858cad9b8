package com.banking.bankinglibrary.components.errorhandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The message shown for an error the service did not describe.
 */
public final class ErrorDefaults {

    private static final ErrorDefaults INSTANCE = new ErrorDefaults();

    public static ErrorDefaults getInstance() {
        return INSTANCE;
    }

    public String getDefaultMessage() {
        return Utils.getStringResource(R.string.AlertMessage_BackendServerError);
    }
}
