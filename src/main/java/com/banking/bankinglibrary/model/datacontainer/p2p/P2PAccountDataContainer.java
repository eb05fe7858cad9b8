/*
 * Maps one account element of the P2P service onto an account, read by the Simple XML framework;
 * unknown elements are skipped and absent ones leave their field null. P2PSendMoneyDataContainer
 * lists these as send-from accounts, and a payment holds one as its deposit account.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An account the user can send P2P payments from or receive them into.
 */
@Root(name = "account", strict = false)
public class P2PAccountDataContainer {

    @Element(name = "accountId", required = false)
    private String mAccountId;

    @Element(name = "nickname", required = false)
    private String mNickname;

    @Element(name = "displayAccountNumber", required = false)
    private String mDisplayAccountNumber;

    @Element(name = "displayPrimaryMemberNumber", required = false)
    private String mDisplayPrimaryMemberNumber;

    /**
     * Nested money element with amount and currency, parsed as a P2PMoney.
     */
    @Element(name = "availableBalance", required = false)
    private P2PMoney mAvailableBalance;

    public String getAccountId() {
        return mAccountId;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getDisplayAccountNumber() {
        return mDisplayAccountNumber;
    }

    public String getDisplayPrimaryMemberNumber() {
        return mDisplayPrimaryMemberNumber;
    }

    public P2PMoney getAvailableBalance() {
        return mAvailableBalance;
    }
}
