// Stand-in for kotlinx.coroutines' Dispatchers (kotlinx.coroutines.Dispatchers), which the app's code calls
// under the shrunk name kotlinx.coroutines.v0_2. Which dispatcher b() names cannot be read from its one
// call site (a scope collecting token events and resetting synchronized fields); it hands on to
// Dispatchers.Default, the shared background dispatcher.
package kotlinx.coroutines;

import androidx.annotation.NonNull;

public final class v0_2 {

    private v0_2() {
    }

    /** A shared background dispatcher (Dispatchers.Default). */
    @NonNull
    public static CoroutineDispatcher b() {
        return Dispatchers.getDefault();
    }
}
