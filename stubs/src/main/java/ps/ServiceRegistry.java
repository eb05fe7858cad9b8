// Stand-in for greenrobot EventBus (org.greenrobot.eventbus.EventBus), which the app's code uses under the
// name ps.ServiceRegistry: c() = EventBus.getDefault(), l = post, q = register, t = unregister. The work is
// handed on to the served default EventBus, so events reach and come from other users of that bus (for
// example the check capture SDK). EventBus only recognises its own @Subscribe class, not @ps.Subscribe,
// so objects are not registered with it directly: while objects with @ps.Subscribe handlers are
// registered, one relay per thread mode in use is registered on the default bus for all events (type
// Object), and on the thread EventBus picks for that mode it calls the matching handlers (argument type
// accepts the event). As with EventBus, registering an object twice or one without handlers throws
// EventBusException, and an exception thrown by a handler is logged by EventBus and posted as a
// SubscriberExceptionEvent.
package ps;

import android.util.Log;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceRegistry {

    private static volatile ServiceRegistry instance;

    /** Registered objects and their handlers, in registration order. */
    private final Map<Object, List<Handler>> handlersBySubscriber = new LinkedHashMap<>();

    /** The relays currently registered on the default bus, by thread mode. */
    private final Map<ThreadMode, Object> relays = new EnumMap<>(ThreadMode.class);

    ServiceRegistry() {
    }

    /** EventBus.getDefault: the one instance, which works on the default EventBus. */
    @NonNull
    public static ServiceRegistry c() {
        ServiceRegistry registry = instance;
        if (registry == null) {
            synchronized (ServiceRegistry.class) {
                registry = instance;
                if (registry == null) {
                    registry = new ServiceRegistry();
                    instance = registry;
                }
            }
        }
        return registry;
    }

    /** EventBus.post: posts {@code event} on the default EventBus. */
    public void l(@NonNull Object event) {
        EventBus.getDefault().post(event);
    }

    /** EventBus.register: starts delivering events to the @ps.Subscribe methods of {@code subscriber}. */
    public void q(@NonNull Object subscriber) {
        List<Handler> handlers = handlersOf(subscriber.getClass());
        List<Object> newRelays = new ArrayList<>();
        synchronized (this) {
            if (handlersBySubscriber.containsKey(subscriber)) {
                throw new EventBusException("Subscriber " + subscriber.getClass() + " already registered");
            }
            handlersBySubscriber.put(subscriber, handlers);
            for (Handler handler : handlers) {
                if (!relays.containsKey(handler.threadMode)) {
                    Object relay = relayFor(handler.threadMode);
                    relays.put(handler.threadMode, relay);
                    newRelays.add(relay);
                }
            }
        }
        for (Object relay : newRelays) {
            EventBus.getDefault().register(relay);
        }
    }

    /** EventBus.unregister: stops delivering events to {@code subscriber}. */
    public void t(@NonNull Object subscriber) {
        List<Object> unusedRelays = new ArrayList<>();
        synchronized (this) {
            if (handlersBySubscriber.remove(subscriber) == null) {
                Log.w("EventBus", "Subscriber to unregister was not registered before: " + subscriber.getClass());
                return;
            }
            List<ThreadMode> used = new ArrayList<>();
            for (List<Handler> handlers : handlersBySubscriber.values()) {
                for (Handler handler : handlers) {
                    used.add(handler.threadMode);
                }
            }
            for (ThreadMode mode : new ArrayList<>(relays.keySet())) {
                if (!used.contains(mode)) {
                    unusedRelays.add(relays.remove(mode));
                }
            }
        }
        for (Object relay : unusedRelays) {
            EventBus.getDefault().unregister(relay);
        }
    }

    /** Calls the {@code threadMode} handlers of every registered object that accept {@code event}. */
    void deliver(Object event, ThreadMode threadMode) {
        List<Object> subscribers = new ArrayList<>();
        List<Handler> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<Handler>> entry : handlersBySubscriber.entrySet()) {
                for (Handler handler : entry.getValue()) {
                    if (handler.threadMode == threadMode && handler.eventType.isInstance(event)) {
                        subscribers.add(entry.getKey());
                        targets.add(handler);
                    }
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            Object subscriber = subscribers.get(i);
            synchronized (this) {
                // An object unregistered by an earlier handler gets no more events.
                if (!handlersBySubscriber.containsKey(subscriber)) {
                    continue;
                }
            }
            targets.get(i).invoke(subscriber, event);
        }
    }

    /** The @ps.Subscribe methods of {@code type} and of its superclasses outside the platform packages. */
    private static List<Handler> handlersOf(Class<?> type) {
        List<Handler> handlers = new ArrayList<>();
        for (Class<?> c = type; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null) {
                    continue;
                }
                int modifiers = method.getModifiers();
                Class<?>[] parameters = method.getParameterTypes();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || parameters.length != 1) {
                    throw new EventBusException("@Subscribe method " + c.getName() + "." + method.getName()
                            + " must be public, not static, and take exactly one argument");
                }
                handlers.add(new Handler(method, parameters[0], subscribe.threadMode()));
            }
        }
        if (handlers.isEmpty()) {
            throw new EventBusException("Subscriber " + type
                    + " and its super classes have no public methods with the @Subscribe annotation");
        }
        return handlers;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.")
                || name.startsWith("android.") || name.startsWith("androidx.");
    }

    private Object relayFor(ThreadMode threadMode) {
        switch (threadMode) {
            case MAIN:
                return new MainRelay(this);
            case MAIN_ORDERED:
                return new MainOrderedRelay(this);
            case BACKGROUND:
                return new BackgroundRelay(this);
            case ASYNC:
                return new AsyncRelay(this);
            case POSTING:
            default:
                return new PostingRelay(this);
        }
    }

    /** One @ps.Subscribe method. */
    private static final class Handler {
        final Method method;
        final Class<?> eventType;
        final ThreadMode threadMode;

        Handler(Method method, Class<?> eventType, ThreadMode threadMode) {
            this.method = method;
            this.eventType = eventType;
            this.threadMode = threadMode;
        }

        void invoke(Object subscriber, Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new EventBusException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Unexpected exception", e);
            }
        }
    }

    // Relays: registered on the default EventBus (which must see its own @Subscribe on a public class).

    public static final class PostingRelay {
        private final ServiceRegistry registry;

        PostingRelay(ServiceRegistry registry) {
            this.registry = registry;
        }

        @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.POSTING)
        public void onEvent(Object event) {
            registry.deliver(event, ThreadMode.POSTING);
        }
    }

    public static final class MainRelay {
        private final ServiceRegistry registry;

        MainRelay(ServiceRegistry registry) {
            this.registry = registry;
        }

        @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(Object event) {
            registry.deliver(event, ThreadMode.MAIN);
        }
    }

    public static final class MainOrderedRelay {
        private final ServiceRegistry registry;

        MainOrderedRelay(ServiceRegistry registry) {
            this.registry = registry;
        }

        @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void onEvent(Object event) {
            registry.deliver(event, ThreadMode.MAIN_ORDERED);
        }
    }

    public static final class BackgroundRelay {
        private final ServiceRegistry registry;

        BackgroundRelay(ServiceRegistry registry) {
            this.registry = registry;
        }

        @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onEvent(Object event) {
            registry.deliver(event, ThreadMode.BACKGROUND);
        }
    }

    public static final class AsyncRelay {
        private final ServiceRegistry registry;

        AsyncRelay(ServiceRegistry registry) {
            this.registry = registry;
        }

        @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
        public void onEvent(Object event) {
            registry.deliver(event, ThreadMode.ASYNC);
        }
    }
}
