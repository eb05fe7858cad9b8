package telemetry;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.AppCenterService;

import java.util.Collections;
import java.util.Map;

/**
 * Starts App Center (crash reports and analytics) once per process and keeps the custom properties
 * that go with the app's telemetry.
 */
public final class TelemetryClient {
    private static volatile Map<String, String> customProperties = Collections.emptyMap();

    private TelemetryClient() {
    }

    public static boolean isConfigured() {
        return AppCenter.isConfigured();
    }

    @SafeVarargs
    public static void start(Application application, String appSecret, Class<? extends AppCenterService>... services) {
        AppCenter.start(application, appSecret, services);
    }

    /** Replaces the custom properties with these. */
    public static void setCustomProperties(TelemetryProperties properties) {
        customProperties = properties == null ? Collections.emptyMap() : properties.asMap();
    }
}
