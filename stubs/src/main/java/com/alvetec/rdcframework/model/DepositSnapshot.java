// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) DepositSnapshot: the state of
// one deposit at a moment (its server id and its items in order).
package com.alvetec.rdcframework.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DepositSnapshot {
    private final long id;
    private final List<DepositItem> items;

    public DepositSnapshot(long id, List<DepositItem> items) {
        this.id = id;
        this.items = items == null
                ? Collections.<DepositItem>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(items));
    }

    /** The deposit's server id; 0 or less while the server has not given one. */
    public long getId() {
        return id;
    }

    public List<DepositItem> items() {
        return items;
    }
}
