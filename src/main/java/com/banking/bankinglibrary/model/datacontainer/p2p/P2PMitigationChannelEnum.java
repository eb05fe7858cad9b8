package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * Channel through which a held P2P payment can be released.
 */
public enum P2PMitigationChannelEnum {
    MOBILE
}
