package com.banking.bankinglibrary.events;

import java.io.Serializable;

/**
 * Posted on the app's event bus when the user presses a dialog's rejecting button. The code tells
 * the subscriber which dialog was rejected; 0 when the dialog was opened without one.
 */
public class DialogRejectionEvent implements Serializable {
    public final int code;

    public DialogRejectionEvent() {
        this(0);
    }

    public DialogRejectionEvent(int code) {
        this.code = code;
    }

    public int getEventId() {
        return code;
    }
}
