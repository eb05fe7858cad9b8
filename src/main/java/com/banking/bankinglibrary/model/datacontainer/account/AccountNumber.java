/*
 * Maps the accountNumber XML element to a plain bean with one string per number form, filled by
 * the Simple XML framework. The mapping is non-strict, so unknown child elements are skipped.
 * Every element is optional, so any form the answer omits stays null, and a caller has to check
 * the form it needs before using it. The setters let code fill in or replace a form after parsing.
 */
package com.banking.bankinglibrary.model.datacontainer.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The numbers of one account in each form a service needs: host, display, bill pay, PFM, plastic
 * card, remote deposit and the raw host value.
 */
@Root(name = "accountNumber", strict = false)
public class AccountNumber {

    /**
     * The XML reader binds each annotated field directly. Renaming the Java field leaves the XML
     * untouched, but changing the name in the annotation changes which element is read.
     */
    @Element(name = "hostValue", required = false)
    private String hostValue;

    @Element(name = "displayValue", required = false)
    private String displayValue;

    @Element(name = "billPayValue", required = false)
    private String billPayValue;

    @Element(name = "pfmValue", required = false)
    private String pfmValue;

    @Element(name = "plasticCardValue", required = false)
    private String plasticCardValue;

    @Element(name = "rdcValue", required = false)
    private String rdcValue;

    @Element(name = "rawHostValue", required = false)
    private String rawHostValue;

    /**
     * The XML reader needs this no-argument constructor to create an instance before it fills the
     * fields.
     */
    public AccountNumber() {
    }

    public String getHostValue() {
        return hostValue;
    }

    public void setHostValue(String hostValue) {
        this.hostValue = hostValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getBillPayValue() {
        return billPayValue;
    }

    public void setBillPayValue(String billPayValue) {
        this.billPayValue = billPayValue;
    }

    public String getPfmValue() {
        return pfmValue;
    }

    public void setPfmValue(String pfmValue) {
        this.pfmValue = pfmValue;
    }

    public String getPlasticCardValue() {
        return plasticCardValue;
    }

    public void setPlasticCardValue(String plasticCardValue) {
        this.plasticCardValue = plasticCardValue;
    }

    public String getRdcValue() {
        return rdcValue;
    }

    public void setRdcValue(String rdcValue) {
        this.rdcValue = rdcValue;
    }

    public String getRawHostValue() {
        return rawHostValue;
    }

    public void setRawHostValue(String rawHostValue) {
        this.rawHostValue = rawHostValue;
    }
}
