// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) NativeAccountAttributes: an ordered group
// of a mapped account's attributes.
package com.di.cmf.accounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeAccountAttributes {
    private final List<NativeAccountAttribute> items;

    /** Keeps an unmodifiable copy of the items in their given order; null gives an empty group. */
    public NativeAccountAttributes(List<NativeAccountAttribute> items) {
        this.items = items == null
                ? Collections.<NativeAccountAttribute>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(items));
    }

    public List<NativeAccountAttribute> getItems() {
        return items;
    }
}
