// Stand-in for OkHttp's Headers (okhttp3.Headers) and its Builder, which the app's code uses under the
// shrunk names okhttp3.s_2 and s_2.a_2 (a = Builder.add, f = Builder.build). okhttp3.Headers is final, so
// this wraps a real Headers; each call hands on to the real Headers.Builder (which checks names and values
// as OkHttp does).
package okhttp3;

import androidx.annotation.NonNull;

public final class s_2 {

    private final Headers headers;

    s_2(@NonNull Headers headers) {
        this.headers = headers;
    }

    /** Headers.names: the header names, once each. */
    @NonNull
    public java.util.Set<String> names() {
        return headers.names();
    }

    /** Headers.get: the last value of that header, or null. */
    public String get(@NonNull String name) {
        return headers.get(name);
    }

    /** Headers.Builder: collects header lines in order. */
    public static final class a_2 {

        private final Headers.Builder builder = new Headers.Builder();

        /** Headers.Builder.add: adds a header line; a name may be added more than once. */
        @NonNull
        public a_2 a(@NonNull String name, @NonNull String value) {
            builder.add(name, value);
            return this;
        }

        /** Headers.Builder.build: the headers added so far. */
        @NonNull
        public s_2 f() {
            return new s_2(builder.build());
        }
    }
}
