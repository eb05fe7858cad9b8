package settings;

import java.util.Map;

/**
 * Process-wide settings state that logout resets: whether the app's settings have been initialised
 * for a session, and the setting values overridden for it (null for none).
 */
public final class RuntimeSettings {
    private static volatile boolean initialized;
    private static volatile Map<String, String> overrides;

    private RuntimeSettings() {
    }

    public static void setInitialized(boolean initialized) {
        RuntimeSettings.initialized = initialized;
    }

    public static void setOverrides(Map<String, String> overrides) {
        RuntimeSettings.overrides = overrides;
    }
}
