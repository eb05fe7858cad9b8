// Stand-in for the check capture SDK's (com.miteksystems.misnap) event OnShutdownEvent: the camera has
// stopped (the answer to ShutdownEvent, carrying its code and reason).
package com.miteksystems.misnap.events;

public class OnShutdownEvent {
    public final int code;
    public final String reason;

    public OnShutdownEvent(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
