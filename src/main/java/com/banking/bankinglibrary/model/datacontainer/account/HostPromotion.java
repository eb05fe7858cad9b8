/*
 * Maps one hostPromotion XML element to string fields filled by Simple XML, with a setter for each
 * so values can change after parsing. Balance, rate and the three dates stay as the raw text the
 * service sent, and nothing here parses them. Any arithmetic, date handling or formatting
 * therefore happens in the code that reads them. Every element is optional, and an omitted one
 * stays null.
 */
package com.banking.bankinglibrary.model.datacontainer.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A promotion the host system applies to an account, such as a promotional rate with its balance
 * and dates.
 */
@Root(name = "hostPromotion", strict = false)
public class HostPromotion {

    /**
     * Held as text, so sorting by sequence number needs parsing first: string order puts "10"
     * before "9".
     */
    @Element(name = "sequenceNumber", required = false)
    private String sequenceNumber;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "type", required = false)
    private String type;

    /**
     * Text as received. Code converting balance or rate must handle null and whatever number
     * format the service sends.
     */
    @Element(name = "balance", required = false)
    private String balance;

    @Element(name = "rate", required = false)
    private String rate;

    /**
     * The three dates are independent strings; nothing here checks that they are present or in
     * order.
     */
    @Element(name = "effectiveDate", required = false)
    private String effectiveDate;

    @Element(name = "expiredDate", required = false)
    private String expiredDate;

    @Element(name = "terminationDate", required = false)
    private String terminationDate;

    public HostPromotion() {
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getTerminationDate() {
        return terminationDate;
    }

    public void setTerminationDate(String terminationDate) {
        this.terminationDate = terminationDate;
    }
}
