// Stand-in for the Base64 encoder (byte[] in, Base64 text as byte[] out, as Commons Codec's
// Base64.encodeBase64) that the app's code calls under the shrunk name tr.a_2. It hands on to
// android.util.Base64 without line breaks.
package tr;

import android.util.Base64;

public final class a_2 {

    private a_2() {
    }

    /** The Base64 text of {@code data}, as ASCII bytes. */
    public static byte[] r(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
