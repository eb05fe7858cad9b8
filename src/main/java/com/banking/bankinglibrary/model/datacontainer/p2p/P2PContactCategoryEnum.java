package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Where a P2P contact comes from; the contact list groups contacts by it.
 */
public enum P2PContactCategoryEnum {
    RECENT_CONTACT,
    POPMONEY_CONTACT,
    LOCAL_CONTACT
}
