// Stand-in for the check capture SDK's (com.miteksystems.misnap) event ShutdownEvent: asks the camera to
// stop, with a reason code and text; the camera answers with OnShutdownEvent.
package com.miteksystems.misnap.events;

public class ShutdownEvent {
    public final int code;
    public final String reason;

    public ShutdownEvent(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
