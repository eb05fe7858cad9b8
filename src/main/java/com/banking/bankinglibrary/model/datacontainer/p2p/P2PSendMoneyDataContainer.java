/*
 * Maps the SendMoney answer of the P2P service, read by the Simple XML framework, onto three
 * lists, each inside its own wrapper element. Payees arrive as raw Payee records and are turned
 * into contact entries only when getContacts is called.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * What a payment can be made with: the user's payees, the accounts to send from and the delivery
 * speeds with their fees.
 */
@Root(name = "SendMoney", strict = false)
public class P2PSendMoneyDataContainer extends BaseDataContainer {

    @ElementList(name = "payees", entry = "payee", required = false)
    private List<Payee> mPayees = new ArrayList<>();

    @ElementList(name = "accounts", entry = "account", required = false)
    private List<P2PAccountDataContainer> mAccounts = new ArrayList<>();

    @ElementList(name = "transferSpeeds", entry = "transferSpeed", required = false)
    private List<P2PTransferSpeed> mTransferSpeeds = new ArrayList<>();

    /** The payees as contacts of the P2P service. */
    public List<P2PContactEntry> getContacts() {
        // A new list is built on each call, so changes to it do not reach mPayees.
        List<P2PContactEntry> contacts = new ArrayList<>();
        for (Payee payee : mPayees) {
            // Each payee becomes a POPMONEY_CONTACT with no photo; its type text goes through
            // parseTokenType, so an unknown type yields a null type rather than a failure.
            contacts.add(new P2PContactEntry(P2PContactCategoryEnum.POPMONEY_CONTACT, payee.firstName, payee.lastName,
                    payee.token, parseTokenType(payee.type), null));
        }
        return contacts;
    }

    /**
     * Matches the exact enum name: "EMAIL" gives EMAIL, while "email" or any other text makes
     * valueOf throw and the method returns null; a null type returns null before valueOf is tried.
     */
    private static P2PContactTokenTypeEnum parseTokenType(String type) {
        if (type == null) {
            return null;
        }
        try {
            return P2PContactTokenTypeEnum.valueOf(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public List<P2PAccountDataContainer> getAccounts() {
        return mAccounts;
    }

    public List<P2PTransferSpeed> getTransferSpeeds() {
        return mTransferSpeeds;
    }

    /** A payee as the service sends it. */
    @Root(name = "payee", strict = false)
    public static class Payee {
        @Element(name = "firstName", required = false)
        public String firstName;
        @Element(name = "lastName", required = false)
        public String lastName;
        @Element(name = "token", required = false)
        public String token;
        @Element(name = "type", required = false)
        public String type;
    }
}
