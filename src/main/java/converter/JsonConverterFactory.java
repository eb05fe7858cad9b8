/*
 * Retrofit asks the factory for a converter per body type. The converters it returns all use the
 * single Gson given to create.
 */
package converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter reading response bodies and writing request bodies as JSON with the given
 * Gson (the app's configured instance).
 */
public final class JsonConverterFactory extends Converter.Factory {

    /**
     * Content type sent with every request body written here.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per type when Retrofit builds the converter, not on every
        // response.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            // The reader decodes with the body's charset. Closing it releases the body even when
            // parsing throws.
            try (Reader reader = body.charStream()) {
                return adapter.fromJson(reader);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Passing the declared type lets generic values be written by that type rather than by
        // their runtime class.
        return value -> RequestBody.create(toJson(value, type), JSON);
    }

    private String toJson(Object value, Type type) throws IOException {
        return gson.toJson(value, type);
    }
}
