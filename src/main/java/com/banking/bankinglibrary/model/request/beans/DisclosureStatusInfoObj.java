package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

/**
 * Records whether the customer accepted the disclosure configured for a profile status (e-sign,
 * TCPA).
 */
public class DisclosureStatusInfoObj extends BaseInfoObj {

    private final Disclosure mDisclosure;
    private final boolean mAccepted;

    public DisclosureStatusInfoObj(Disclosure disclosure, boolean accepted) {
        setRequestType(1092);
        mDisclosure = disclosure;
        mAccepted = accepted;
    }

    public Disclosure getDisclosure() {
        return mDisclosure;
    }

    public boolean isAccepted() {
        return mAccepted;
    }
}
