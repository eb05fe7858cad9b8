package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.viewmodel.ScheduledItem;

/**
 * Section header row of the scheduled transfers list (active or expired, by its type). All
 * headers are equal, so a fresh header finds one already in a list.
 */
public class ScheduleTransferHeader extends ScheduledItem {

    public ScheduleTransferHeader() {
        // No transfer's id: the list screen reads every row's id when it looks a transfer up.
        id = "";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScheduleTransferHeader;
    }

    @Override
    public int hashCode() {
        return ScheduleTransferHeader.class.hashCode();
    }
}
