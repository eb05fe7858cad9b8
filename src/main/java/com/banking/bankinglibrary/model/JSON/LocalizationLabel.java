package com.banking.bankinglibrary.model.JSON;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A text in several languages, as configured JSON carries it: an object keyed by language tag
 * ("en", "es", "en-US", ...) with the text as value, for example {"en": "Sign up", "es":
 * "Registrarse"}. A plain JSON string is read as the text for every locale.
 */
@JsonAdapter(LocalizationLabel.Adapter.class)
public class LocalizationLabel {

    /** Texts keyed by language tag, in the order the JSON lists them. */
    private final Map<String, String> texts = new LinkedHashMap<>();

    /** Text used when no language entry matches (a plain string label). */
    private String defaultText;

    public LocalizationLabel() {
    }

    /**
     * A label holding one text for every locale, used for labels built in code.
     */
    public LocalizationLabel(String text) {
        this.defaultText = text;
    }

    /**
     * Text for the device's current locale, or "" when the label holds none.
     */
    public String getString() {
        return getStringForLocale(Locale.getDefault());
    }

    /**
     * Text for the default locale of the configuration (US English), or "".
     */
    public String getStringForDefaultLocale() {
        return getStringForLocale(Locale.US);
    }

    /**
     * Looks up the full language tag ("es-MX"), then the language ("es"), then English, then the
     * plain text, then the first entry. "" when the label holds no text at all (callers show it
     * as it is).
     */
    public String getStringForLocale(Locale locale) {
        if (locale != null) {
            String text = find(locale.toLanguageTag());
            if (text == null) {
                text = find(locale.getLanguage() + "_" + locale.getCountry());
            }
            if (text == null) {
                text = find(locale.getLanguage());
            }
            if (text != null) {
                return text;
            }
        }
        String english = find(Locale.ENGLISH.getLanguage());
        if (english != null) {
            return english;
        }
        if (defaultText != null) {
            return defaultText;
        }
        return texts.isEmpty() ? "" : texts.values().iterator().next();
    }

    /**
     * As getStringForLocale(Locale), but gives fallback when there is no non-empty text.
     */
    public String getStringForLocale(Locale locale, String fallback) {
        String text = getStringForLocale(locale);
        return (text == null || text.isEmpty()) ? fallback : text;
    }

    private String find(String key) {
        for (Map.Entry<String, String> entry : texts.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Reads and writes the wire format described on the class.
     */
    public static class Adapter extends TypeAdapter<LocalizationLabel> {
        @Override
        public void write(JsonWriter out, LocalizationLabel value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            if (value.texts.isEmpty()) {
                out.value(value.defaultText);
                return;
            }
            out.beginObject();
            for (Map.Entry<String, String> entry : value.texts.entrySet()) {
                out.name(entry.getKey()).value(entry.getValue());
            }
            out.endObject();
        }

        @Override
        public LocalizationLabel read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            LocalizationLabel label = new LocalizationLabel();
            if (token == JsonToken.BEGIN_OBJECT) {
                in.beginObject();
                while (in.hasNext()) {
                    String key = in.nextName();
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                    } else {
                        label.texts.put(key, in.nextString());
                    }
                }
                in.endObject();
            } else {
                label.defaultText = in.nextString();
            }
            return label;
        }
    }
}
