// Stand-in for the check capture SDK's (com.miteksystems.misnap) event TorchStateEvent: "GET" asks for the
// torch state, "SET" asks to switch it on or off; the camera answers with OnTorchStateEvent.
package com.miteksystems.misnap.events;

public class TorchStateEvent {
    public final String function;
    public final boolean torchOn;

    public TorchStateEvent(String function) {
        this(function, false);
    }

    public TorchStateEvent(String function, boolean torchOn) {
        this.function = function;
        this.torchOn = torchOn;
    }
}
