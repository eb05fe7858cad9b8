/*
 * Maps a fundingAccount element with Simple XML into an id, a nickname and an account number. Each
 * is optional and exposed only through a getter.
 */
package com.banking.bankinglibrary.model.datacontainer.fundingaccount;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An account bill payments can be paid from.
 */
@Root(name = "fundingAccount", strict = false)
public class FundingAccount {

    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "nickname", required = false)
    private String mNickName;

    /**
     * The accountNumber element is stored as the provider account number.
     */
    @Element(name = "accountNumber", required = false)
    private String mProviderAccountNumber;

    public FundingAccount() {
    }

    public String getId() {
        return mId;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getProviderAccountNumber() {
        return mProviderAccountNumber;
    }
}
