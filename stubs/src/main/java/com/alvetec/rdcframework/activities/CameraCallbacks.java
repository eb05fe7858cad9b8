// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) CameraCallbacks: what the SDK's
// camera views report to the capture activity that hosts them.
package com.alvetec.rdcframework.activities;

public interface CameraCallbacks {

    /** The camera has taken a photo and handed its bytes to the activity. */
    void onCaptureTriggered();

    /** The camera could not focus. */
    void onFocusFailed();
}
