// Stand-in for the check capture SDK's (com.miteksystems.misnap) event OnTorchStateEvent: the answer to
// TorchStateEvent. currentTorchState is 1 (on), 0 (off) or -1 (the camera has no torch).
package com.miteksystems.misnap.events;

public class OnTorchStateEvent {
    public final String function;
    public final int currentTorchState;

    public OnTorchStateEvent(String function, int currentTorchState) {
        this.function = function;
        this.currentTorchState = currentTorchState;
    }
}
