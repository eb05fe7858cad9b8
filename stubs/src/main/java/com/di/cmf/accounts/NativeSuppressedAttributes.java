// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) NativeSuppressedAttributes: the attribute
// kinds the SDK's account mapper must leave out.
package com.di.cmf.accounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeSuppressedAttributes {
    private final List<NativeAccountAttributeKey> keys;

    /** Keeps an unmodifiable copy of the keys (duplicates included); null suppresses nothing. */
    public NativeSuppressedAttributes(List<NativeAccountAttributeKey> keys) {
        this.keys = keys == null
                ? Collections.<NativeAccountAttributeKey>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(keys));
    }

    public List<NativeAccountAttributeKey> getKeys() {
        return keys;
    }
}
