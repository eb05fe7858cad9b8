package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the P2P user request; the session keeps it until P2P registration completes.
 */
@Root(name = "User", strict = false)
public class P2PUserDataContainer extends BaseDataContainer {

    @Element(name = "enrolled", required = false)
    private boolean mEnrolled;

    public P2PUserDataContainer() {
    }

    public boolean isEnrolled() {
        return mEnrolled;
    }
}
