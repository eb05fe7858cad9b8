package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * The user's e-bills as the bill pay service lists them.
 */
@Root(name = "Bills", strict = false)
public class EBillsDataContainer extends BaseDataContainer {

    @ElementList(entry = "Bill", inline = true, required = false)
    private List<EBill> mEBills = new ArrayList<>();

    public List<EBill> getEBills() {
        return mEBills;
    }

    /**
     * Puts the e-bills in their natural order; the XML reader runs it once parsing ends.
     */
    @Commit
    public void postProcess() {
        Collections.sort(mEBills);
    }
}
