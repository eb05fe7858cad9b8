package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Kind of token a P2P recipient is reached by.
 */
public enum P2PContactTokenTypeEnum {
    EMAIL("EMAIL"),
    PHONE("PHONE");

    private final String mValue;

    P2PContactTokenTypeEnum(String value) {
        mValue = value;
    }

    /**
     * @return the token type as the P2P service names it
     */
    public String value() {
        return mValue;
    }
}
