package util;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

/**
 * Helpers for the hand-written Moshi JsonAdapters in the models packages: the two errors they
 * throw for bad input, and the marker class that Kotlin's synthetic defaults constructor takes as
 * its last parameter. Messages follow Moshi's own generated adapters, so a failed read names the
 * property, its JSON name when different, and the reader's path.
 */
public final class Util {

    /**
     * The last parameter type of the constructor Kotlin generates for a class with default
     * argument values. Adapters pass it to getDeclaredConstructor and pass null for it.
     */
    public static final Class<?> DEFAULT_CONSTRUCTOR_MARKER = kotlin.jvm.internal.DefaultConstructorMarker.class;

    private Util() {
    }

    /**
     * The error for a key that was present with a JSON null while its property is non-null.
     */
    public static JsonDataException unexpectedNull(String propertyName, String jsonName, JsonReader reader) {
        String path = reader.getPath();
        String message;
        if (jsonName.equals(propertyName)) {
            message = String.format("Non-null value '%s' was null at %s", propertyName, path);
        } else {
            message = String.format("Non-null value '%s' (JSON name '%s') was null at %s", propertyName, jsonName, path);
        }
        return new JsonDataException(message);
    }

    /**
     * The error for a required key that never appeared in the object.
     */
    public static JsonDataException missingProperty(String propertyName, String jsonName, JsonReader reader) {
        String path = reader.getPath();
        String message;
        if (jsonName.equals(propertyName)) {
            message = String.format("Required value '%s' missing at %s", propertyName, path);
        } else {
            message = String.format("Required value '%s' (JSON name '%s') missing at %s", propertyName, jsonName, path);
        }
        return new JsonDataException(message);
    }
}
