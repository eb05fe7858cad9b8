// Stand-in for the check capture SDK's (com.miteksystems.misnap) event OnCapturedFrameEvent: a captured
// picture, carried in returnIntent (the JPEG bytes under "com.miteksystems.misnap.PICTURE").
package com.miteksystems.misnap.events;

import android.content.Intent;

public class OnCapturedFrameEvent {
    public final Intent returnIntent;

    public OnCapturedFrameEvent(Intent returnIntent) {
        this.returnIntent = returnIntent;
    }
}
