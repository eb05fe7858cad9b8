// Stand-in for AndroidX's LocalBroadcastManager (androidx.localbroadcastmanager.content.LocalBroadcastManager),
// which the app's code calls under the shrunk name c3.a_2. Each call hands on to the real LocalBroadcastManager.
package c3;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class a_2 {

    private final LocalBroadcastManager manager;

    private a_2(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /** The app's local broadcast manager (getInstance). */
    public static a_2 b(Context context) {
        return new a_2(LocalBroadcastManager.getInstance(context));
    }

    /** Sends the intent to the receivers registered in this app for it (sendBroadcast). */
    public boolean d(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
