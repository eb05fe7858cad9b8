// Stand-in for the check capture SDK's (com.miteksystems.misnap) event CaptureCurrentFrameEvent: asks the
// camera to take the current frame; the picture comes back in OnCapturedFrameEvent.
package com.miteksystems.misnap.events;

public class CaptureCurrentFrameEvent {
}
