package locator;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.di.ApiProvider;
import app.di.CommandProvider;
import app.di.ServiceModule;
import app.network.RequestHeaderProvider;
import app.network2.ApiClient;
import app.network2.BankingApi;
import com.banking.core.commands.CacheManager;

/**
 * One shared instance per service type, made on first request. The app.di provider interfaces
 * are built from ServiceModule (the bank API from an ApiClient with request headers, the command
 * set from CacheManager); any other type is made with its no-argument constructor.
 */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceLocator() {
    }

    public static synchronized <T> T get(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            service = create(type);
            services.put(type, service);
        }
        return type.cast(service);
    }

    /** The same as {@link #get(Class)}. */
    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    /** The context is accepted for callers that resolve from one; the instances are app-wide. */
    public static <T> T get(Context context, Class<T> type) {
        return get(type);
    }

    private static Object create(Class<?> type) {
        if (type == ApiProvider.class) {
            ApiClient client = ServiceModule.INSTANCE.createServiceFactory(new RequestHeaderProvider());
            // Made on each use from the client's current Retrofit, which a change of the base URL
            // setting rebuilds.
            return (ApiProvider) () -> ServiceModule.INSTANCE.createBankApi(client);
        }
        if (type == CommandProvider.class) {
            CacheManager commandSet = ServiceModule.INSTANCE.provideCommandSet();
            return (CommandProvider) () -> commandSet;
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No service for " + type.getName(), e);
        }
    }
}
