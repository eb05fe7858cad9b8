// Stand-in for the check capture SDK's (com.miteksystems.misnap) event AutoFocusOnceEvent: asks the camera
// to focus once; the camera answers with OnAutoFocusedOnceEvent.
package com.miteksystems.misnap.events;

public class AutoFocusOnceEvent {
}
