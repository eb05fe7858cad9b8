package com.banking.core.models.request.settings.toggleprofile;

/**
 * One key/value pair of an {@link AdditionalInfo}. The value may be null.
 */
public class Entry {

    private final String key;
    private final String value;

    public Entry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
