// Stand-in for Hilt's Preconditions (dagger.hilt.internal.Preconditions), which the app's hand-written Hilt
// fragment bases call under the shrunk name cn.d_2. The call hands on to the real Preconditions.
package cn;

import dagger.hilt.internal.Preconditions;

public final class d_2 {

    private d_2() {
    }

    /** Preconditions.checkState: throws IllegalStateException with {@code message} when not {@code expression}. */
    public static void c(boolean expression, String message) {
        Preconditions.checkState(expression, message);
    }
}
