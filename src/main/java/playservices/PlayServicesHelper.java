package playservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Reads whether Google Play services, which the QR code scanner needs, can be used on the device.
 */
public class PlayServicesHelper {

    public int getPlayServicesStatus(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public boolean hasPlayServicesError(int status) {
        return status != ConnectionResult.SUCCESS;
    }
}
