package com.banking.bankinglibrary.events;

import java.io.Serializable;

/**
 * Posted on the app's event bus when the user presses a dialog's neutral button. The code tells the
 * subscriber which dialog it came from.
 */
public class DialogNeutralEvent implements Serializable {
    public final int code;

    public DialogNeutralEvent(int code) {
        this.code = code;
    }

    public int getEventId() {
        return code;
    }
}
