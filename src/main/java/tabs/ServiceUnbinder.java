package tabs;

import android.content.Context;

/**
 * Something bound to a service that can be told to unbind from it.
 */
public interface ServiceUnbinder {
    /** Unbinds from the service through the given context. */
    void unbind(Context context);
}
