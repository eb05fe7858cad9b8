package config;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.session2.AppSession;

/**
 * Answers questions about the institution (FI) configuration, the configuration fetched before
 * login. Each section is asked for by its class.
 * <p>
 * A section is taken from the FI configuration container held in {@link AppSession} (the field
 * of that type). When the session holds no container, or the container has no such section, an
 * empty section of that class is made once and kept, so every caller gets the same usable object
 * with the model's defaults.
 * <p>
 * {@link #get}, {@link #getConfig}, {@link #getConfiguration} and {@link #getFiConfiguration}
 * are the same lookup; callers use all four names.
 */
public final class ConfigManager {

    private static final Map<Class<?>, Object> DEFAULT_SECTIONS = new HashMap<>();

    private ConfigManager() {
    }

    public static <T extends FIConfiguration> T getConfiguration(Class<T> type) {
        T section = fromContainer(AppSession.getInstance().getFiConfiguration(), type);
        return section != null ? section : defaultSection(type);
    }

    public static <T extends FIConfiguration> T getConfig(Class<T> type) {
        return getConfiguration(type);
    }

    public static <T extends FIConfiguration> T get(Class<T> type) {
        return getConfiguration(type);
    }

    public static <T extends FIConfiguration> T getFiConfiguration(Class<T> type) {
        return getConfiguration(type);
    }

    /**
     * The value of the first field of {@code container} (its class or a superclass) whose
     * declared type is {@code type}; null when there is none or it is null.
     */
    static <T> T fromContainer(Object container, Class<T> type) {
        if (container == null) {
            return null;
        }
        for (Class<?> c = container.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == type) {
                    try {
                        field.setAccessible(true);
                        Object value = field.get(container);
                        if (value != null) {
                            return type.cast(value);
                        }
                    } catch (IllegalAccessException ignored) {
                        // Not readable: treated as absent.
                    }
                }
            }
        }
        return null;
    }

    /**
     * One empty section per class, made with the class's no-argument constructor on first use.
     */
    static synchronized <T> T defaultSection(Class<T> type) {
        Object section = DEFAULT_SECTIONS.get(type);
        if (section == null) {
            try {
                section = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Configuration section " + type.getName()
                        + " needs a no-argument constructor", e);
            }
            DEFAULT_SECTIONS.put(type, section);
        }
        return type.cast(section);
    }
}
