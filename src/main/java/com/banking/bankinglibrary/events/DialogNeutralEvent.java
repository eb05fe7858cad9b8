package com.banking.bankinglibrary.events;

/**
 * Posted on the app's event bus when the user presses a dialog's neutral button. The code tells the
 * subscriber which dialog it came from.
 */
public class DialogNeutralEvent {
    public final int code;

    public DialogNeutralEvent(int code) {
        this.code = code;
    }

    public int getEventId() {
        return code;
    }
}
