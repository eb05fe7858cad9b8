package com.banking.bankinglibrary.model.datacontainer.p2p;

/**
 * The user's side of a P2P payment, for money and for gift cards.
 */
public enum P2PPaymentTypeEnum {
    SENDER,
    RECEIVER,
    SENDER_GIFT_CARD,
    RECEIVER_GIFT_CARD
}
