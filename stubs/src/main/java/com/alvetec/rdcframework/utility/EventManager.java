// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) EventManager: reports each user
// action in the deposit screens to the app as a "com.alvetec.deposit.UserEventNotification" broadcast
// (extra "eventType"), sent only inside the app, while a deposit session is attached.
package com.alvetec.rdcframework.utility;

import android.content.Context;
import android.content.Intent;

public final class EventManager {

    /** The user actions reported; eventId is the name the app logs. */
    public enum RDCUserEvents {
        viewTermsAccept,
        viewCameraInstructionFront,
        viewCameraInstructionBack,
        viewCameraPreview,
        setCameraModeAutomatic,
        setCameraModeManual,
        setCameraFlashAuto,
        setCameraFlashOn,
        setCameraFlashOff,
        takePhotosAccept,
        takePhotosDelete,
        takePhotosCancel;

        public String getEventId() {
            return name();
        }
    }

    private static volatile Context context;

    private EventManager() {
    }

    /** Sets (or, with null, clears) the application context the broadcasts are sent from. */
    public static void attach(Context appContext) {
        context = appContext;
    }

    /** Broadcasts the event to the app; does nothing while no session is attached. */
    public static void track(RDCUserEvents event) {
        Context c = context;
        if (c == null || event == null) {
            return;
        }
        Intent intent = new Intent("com.alvetec.deposit.UserEventNotification");
        intent.setPackage(c.getPackageName());
        intent.putExtra("eventType", event);
        c.sendBroadcast(intent);
    }
}
