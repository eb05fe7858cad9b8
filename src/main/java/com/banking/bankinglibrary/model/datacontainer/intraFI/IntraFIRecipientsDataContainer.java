/*
 * Maps the Recipients answer of the recipients service onto a list of recipient containers, read
 * by the Simple XML framework, which skips elements it does not map.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The user's intra-FI transfer recipients as the recipients service lists them.
 */
@Root(name = "Recipients", strict = false)
public class IntraFIRecipientsDataContainer extends BaseDataContainer {

    /**
     * Entries sit directly under the root with no wrapper element; when none arrive, the list
     * stays empty rather than null.
     */
    @ElementList(entry = "recipient", inline = true, required = false)
    private List<IntraFIRecipientBaseDataContainer> mRecipients = new ArrayList<>();

    public List<IntraFIRecipientBaseDataContainer> getRecipients() {
        return mRecipients;
    }
}
