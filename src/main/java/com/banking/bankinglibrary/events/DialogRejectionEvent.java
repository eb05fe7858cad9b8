package com.banking.bankinglibrary.events;

/**
 * Posted on the app's event bus when the user presses a dialog's rejecting button. The code tells
 * the subscriber which dialog was rejected; 0 when the dialog was opened without one.
 */
public class DialogRejectionEvent {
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
