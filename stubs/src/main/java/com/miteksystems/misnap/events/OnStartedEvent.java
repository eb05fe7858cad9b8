// Stand-in for the check capture SDK's (com.miteksystems.misnap) event OnStartedEvent: the camera is
// running.
package com.miteksystems.misnap.events;

public class OnStartedEvent {
}
