package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the bill pay disclosures request: the disclosures the user has still to accept.
 */
@Root(name = "Disclosures", strict = false)
public class DisclosuresDataContainer extends BaseDataContainer {

    @ElementList(inline = true, entry = "disclosure", required = false)
    private List<Disclosure> mDisclosures = new ArrayList<>();

    public List<Disclosure> getDisclosures() {
        return mDisclosures;
    }
}
