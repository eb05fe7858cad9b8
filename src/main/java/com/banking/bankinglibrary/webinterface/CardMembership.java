package com.banking.bankinglibrary.webinterface;

/**
 * Whether a device wallet already holds a card, as sent to the cards web page (one entry per
 * wallet, serialized by field name).
 */
public class CardMembership {

    private final String walletName;
    private final boolean containsCard;

    public CardMembership(String walletName, boolean containsCard) {
        this.walletName = walletName;
        this.containsCard = containsCard;
    }

    public String getWalletName() {
        return walletName;
    }

    public boolean getContainsCard() {
        return containsCard;
    }

    @Override
    public String toString() {
        return "CardMembership(walletName=" + walletName + ", containsCard=" + containsCard + ")";
    }
}
