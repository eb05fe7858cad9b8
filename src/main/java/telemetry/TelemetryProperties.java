package telemetry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Name/value properties sent along with the app's telemetry (for example the institution id).
 */
public class TelemetryProperties {
    private final Map<String, String> values = new LinkedHashMap<>();

    /** Sets (or replaces) one property. */
    public TelemetryProperties set(String key, String value) {
        values.put(key, value);
        return this;
    }

    Map<String, String> asMap() {
        return new LinkedHashMap<>(values);
    }
}
