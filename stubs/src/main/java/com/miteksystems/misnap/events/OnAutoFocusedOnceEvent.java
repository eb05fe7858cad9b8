// Stand-in for the check capture SDK's (com.miteksystems.misnap) event OnAutoFocusedOnceEvent: the answer
// to AutoFocusOnceEvent.
package com.miteksystems.misnap.events;

public class OnAutoFocusedOnceEvent {
    public final boolean isFocused;

    public OnAutoFocusedOnceEvent(boolean isFocused) {
        this.isFocused = isFocused;
    }
}
