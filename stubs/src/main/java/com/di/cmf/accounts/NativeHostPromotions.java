// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) NativeHostPromotions: the promotions of a
// mapped account, in order.
package com.di.cmf.accounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeHostPromotions {
    private final List<NativeHostPromotion> items;

    /** Keeps an unmodifiable copy of the promotions in their given order; null gives none. */
    public NativeHostPromotions(List<NativeHostPromotion> items) {
        this.items = items == null
                ? Collections.<NativeHostPromotion>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(items));
    }

    public List<NativeHostPromotion> getItems() {
        return items;
    }
}
