/*
 * Holds one key/value pair that the Simple XML framework reads from and writes to XML. The pair
 * cannot change once built, and equals and hashCode both use the key and the value, so equal
 * entries always hash alike.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One key/value pair of a subscription map: an event condition, a business info item or an
 * action detail. Two entries are equal when key and value are.
 */
@Root(name = "entry", strict = false)
public class Entry {

    @Element(name = "key", required = false)
    private final String mKey;

    @Element(name = "value", required = false)
    private final String mValue;

    /**
     * The parameter annotations match the field annotations, so the XML reader can build the entry
     * through this constructor even though the fields are final and have no setters. A missing
     * element arrives as null.
     */
    public Entry(@Element(name = "key", required = false) final String key,
                 @Element(name = "value", required = false) final String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Entry)) {
            return false;
        }
        Entry other = (Entry) o;
        // Both parts are compared null-safely, so two entries with null keys and equal values are
        // equal.
        return (mKey == null ? other.mKey == null : mKey.equals(other.mKey))
                && (mValue == null ? other.mValue == null : mValue.equals(other.mValue));
    }

    @Override
    public int hashCode() {
        int result = mKey != null ? mKey.hashCode() : 0;
        // A null part counts as 0, so Entry(null, null) hashes to 0.
        return 31 * result + (mValue != null ? mValue.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Null parts print as "null", so key "A" with no value gives "A=null".
        return mKey + "=" + mValue;
    }
}
