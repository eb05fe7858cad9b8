// Stand-in for an HTTP library's network response (status code, raw body, response headers), which the
// app's network logger reads under the shrunk name q4.e_2. The library is not served, so this is a plain
// value holder: a = status code, b = body bytes, c = headers.
package q4;

import java.util.Map;

public class e_2 {

    /** HTTP status code, e.g. 200. */
    public final int a;

    /** Raw response body; null when there is none. */
    public final byte[] b;

    /** Response headers by name; null when there are none. */
    public final Map<String, String> c;

    public e_2(int statusCode, byte[] data, Map<String, String> headers) {
        this.a = statusCode;
        this.b = data;
        this.c = headers;
    }
}
