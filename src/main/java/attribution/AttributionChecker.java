package attribution;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * What the maps need on this device before the location map shows: the map (Maps v2) draws with
 * OpenGL ES 2.0, runs on Google Play services, and Play services must be set up and ready.
 */
public final class AttributionChecker {

    /** The oldest Android version the maps library runs on. */
    private static final int MAPS_MIN_SDK = 21;

    private AttributionChecker() {
    }

    /** Google Play services' state on this device: a ConnectionResult code, SUCCESS when ready. */
    public static int getErrorCode(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    /** True when this Android version is older than the maps library supports. */
    public static boolean isDeprecated(Context context) {
        return Build.VERSION.SDK_INT < MAPS_MIN_SDK;
    }

    /**
     * True when Play services' terms are accepted and it is ready; a Play services that the user
     * has not set up yet answers an error that its own dialog resolves.
     */
    public static boolean hasAcceptedTerms(Context context) {
        return getErrorCode(context) == ConnectionResult.SUCCESS;
    }

    /** True when the device draws OpenGL ES 2.0, which the map needs. */
    public static boolean isSupported(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
}
