package registry;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's registry of sticky requests, kept on the default EventBus: {@link #get(Class)} returns
 * the most recent sticky event of a type.
 */
public final class ServiceRegistry {

    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    /** The most recent sticky event of the given type, or null when none was posted. */
    public <T> T get(Class<T> type) {
        return EventBus.getDefault().getStickyEvent(type);
    }
}
