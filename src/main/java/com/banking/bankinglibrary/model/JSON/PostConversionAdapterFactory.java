package com.banking.bankinglibrary.model.JSON;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson factory that lets parsed objects finish their own set-up. After an object is read, an
 * {@link Interceptor} is handed the object and the JSON it came from, and then an
 * {@link IPostConvertible} has postDeSerialization called. Types implementing neither are read
 * as usual.
 */
public class PostConversionAdapterFactory implements TypeAdapterFactory {

    /**
     * Implemented by parsed types that complete their state after Gson has filled the fields.
     */
    public interface IPostConvertible {
        void postDeSerialization();
    }

    /**
     * Implemented by parsed types that read parts of their source JSON themselves.
     */
    public interface Interceptor {
        <T> void intercept(T container, JsonElement object);
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!IPostConvertible.class.isAssignableFrom(rawType) && !Interceptor.class.isAssignableFrom(rawType)) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement tree = elementAdapter.read(in);
                T result = delegate.fromJsonTree(tree);
                if (result instanceof Interceptor) {
                    ((Interceptor) result).intercept(result, tree);
                }
                if (result instanceof IPostConvertible) {
                    ((IPostConvertible) result).postDeSerialization();
                }
                return result;
            }
        };
    }
}
