package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Root;

/**
 * Answer of the scheduled bill request; the session keeps it until bill pay registration
 * completes.
 */
@Root(name = "ScheduledBills", strict = false)
public class ScheduledBillDataContainer extends BaseDataContainer {

    public ScheduledBillDataContainer() {
    }
}
