// Stand-in for Hilt's UnsafeCasts (dagger.hilt.internal.UnsafeCasts), which the app's hand-written Hilt
// fragment bases call under the shrunk name cn.e_2. The call hands on to the real UnsafeCasts.
package cn;

import dagger.hilt.internal.UnsafeCasts;

public final class e_2 {

    private e_2() {
    }

    /** UnsafeCasts.unsafeCast: the same object, typed as the caller needs (unchecked). */
    public static <T> T a(Object delegate) {
        return UnsafeCasts.unsafeCast(delegate);
    }
}
