package com.banking.bankinglibrary.events;

import java.io.Serializable;

/**
 * Posted on the app's event bus when the user presses a dialog's confirming button. The code tells
 * the subscriber which dialog (or which item the dialog was opened for) was confirmed; 0 when the
 * dialog was opened without one.
 */
public class DialogConfirmationEvent implements Serializable {
    public final int code;
    /**
     * The same value as code, for dialogs opened for an item such as a notification reference.
     */
    public final int reference;

    public DialogConfirmationEvent() {
        this(0);
    }

    public DialogConfirmationEvent(int code) {
        this.code = code;
        this.reference = code;
    }

    public int getEventId() {
        return code;
    }

    public int getRequestCode() {
        return code;
    }

    public int getDialogResponseCode() {
        return code;
    }

    public int getKeyCode() {
        return code;
    }
}
