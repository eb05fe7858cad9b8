// Stand-in for the app's event bus library class (a bus created with a thread policy, handlers marked with
// @am.h_2), which the app's code uses under the shrunk name am.b_2. That library is not served; the work is
// handed on to a private greenrobot EventBus (org.greenrobot.eventbus, served). EventBus itself only sees
// its own @Subscribe annotation, so this bus gives it an index (SubscriberInfoIndex) that lists the
// @am.h_2 methods of each registered class; they run on the posting thread (ThreadMode.POSTING).
// Registering an object without @am.h_2 methods is allowed and does nothing; unregistering an object that
// is not registered does nothing.
// The app's code calls register/unregister under several names (j/l, registerListener/unregisterListener,
// addStateListener/removeStateListener, addListener/removeListener, registerHandler/unregisterHandler);
// each pair does the same as register/unregister.
package am;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class b_2 {

    private final EventBus bus;

    /** A new bus; {@code threadPolicy} is {@link i_2#a} (any thread). */
    public b_2(@NonNull i_2 threadPolicy) {
        Objects.requireNonNull(threadPolicy, "threadPolicy");
        this.bus = EventBus.builder().addIndex(new HandlerIndex()).build();
    }

    /** Starts delivering events to the @am.h_2 methods of {@code subscriber}. */
    public void register(@NonNull Object subscriber) {
        if (hasHandlers(subscriber.getClass())) {
            bus.register(subscriber);
        }
    }

    /** Stops delivering events to {@code subscriber}. */
    public void unregister(@NonNull Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    /** Delivers {@code event} to every registered handler whose argument type accepts it. */
    public void post(@NonNull Object event) {
        bus.post(event);
    }

    /** Same as {@link #register}. */
    public void j(@NonNull Object subscriber) {
        register(subscriber);
    }

    /** Same as {@link #unregister}. */
    public void l(@NonNull Object subscriber) {
        unregister(subscriber);
    }

    /** Same as {@link #register}. */
    public void registerListener(@NonNull Object subscriber) {
        register(subscriber);
    }

    /** Same as {@link #unregister}. */
    public void unregisterListener(@NonNull Object subscriber) {
        unregister(subscriber);
    }

    /** Same as {@link #register}. */
    public void addStateListener(@NonNull Object subscriber) {
        register(subscriber);
    }

    /** Same as {@link #unregister}. */
    public void removeStateListener(@NonNull Object subscriber) {
        unregister(subscriber);
    }

    /** Same as {@link #register}. */
    public void addListener(@NonNull Object subscriber) {
        register(subscriber);
    }

    /** Same as {@link #unregister}. */
    public void removeListener(@NonNull Object subscriber) {
        unregister(subscriber);
    }

    /** Same as {@link #register}. */
    public void registerHandler(@NonNull Object subscriber) {
        register(subscriber);
    }

    /** Same as {@link #unregister}. */
    public void unregisterHandler(@NonNull Object subscriber) {
        unregister(subscriber);
    }

    /** True when {@code type} or a superclass EventBus looks at declares an @am.h_2 method. */
    private static boolean hasHandlers(Class<?> type) {
        for (Class<?> c = type; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            if (handlersOf(c).length > 0) {
                return true;
            }
        }
        return false;
    }

    /** EventBus stops its superclass walk at these packages. */
    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.")
                || name.startsWith("android.") || name.startsWith("androidx.");
    }

    /** The @am.h_2 methods declared by {@code type} itself, as EventBus index entries. */
    private static SubscriberMethodInfo[] handlersOf(Class<?> type) {
        List<SubscriberMethodInfo> handlers = new ArrayList<>();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(h_2.class)) {
                continue;
            }
            int modifiers = method.getModifiers();
            Class<?>[] parameters = method.getParameterTypes();
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || parameters.length != 1) {
                throw new EventBusException("@h_2 method " + type.getName() + "." + method.getName()
                        + " must be public, not static, and take exactly one argument");
            }
            handlers.add(new SubscriberMethodInfo(method.getName(), parameters[0], ThreadMode.POSTING));
        }
        return handlers.toArray(new SubscriberMethodInfo[0]);
    }

    /** Tells EventBus which methods of a class are @am.h_2 handlers. */
    private static final class HandlerIndex implements SubscriberInfoIndex {
        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            return new SimpleSubscriberInfo(subscriberClass, false, handlersOf(subscriberClass));
        }
    }
}
