/*
 * Maps one productAppUserInfo element onto a plain bean with getters and setters;
 * FICustomerDataContainer collects these in its productAppUserInfos list. Every element is
 * optional. Absent strings stay null and absent flags keep Java's default of false. Dates are kept
 * as the raw text from the response, with no parsing or format check. toString lists every field
 * for logging or debugging.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The non-strict root lets the response carry child elements that have no matching field here.
 */
@Root(name = "productAppUserInfo", strict = false)
@Namespace(reference = "http://schema.intuit.com/domain/banking/fiCustomer/v2", prefix = "ns9")
public class ProductAppUserInfo {
    @Element(name = "appCode", required = false)
    private String appCode;

    @Element(name = "acceptedDisclosureDate", required = false)
    private String acceptedDisclosureDate;

    /**
     * A primitive boolean, so a missing element leaves it false rather than null; callers cannot
     * tell "absent" from "false". The same holds for the other OS flags and esignStatus.
     */
    @Element(name = "OSPaperStatement", required = false)
    private boolean OSPaperStatement;

    @Element(name = "OSEmailReminder", required = false)
    private boolean OSEmailReminder;

    @Element(name = "OSDisclosure", required = false)
    private boolean OSDisclosure;

    @Element(name = "esignStatus", required = false)
    private boolean esignStatus;

    @Element(name = "OSGroup", required = false)
    private boolean OSGroup;

    /**
     * Stored exactly as received. Any comparison or formatting of this date, or of updateDateTime
     * and acceptedDisclosureDate, is left to callers.
     */
    @Element(name = "lastActivityDate", required = false)
    private String lastActivityDate;

    @Element(name = "statusCode", required = false)
    private String statusCode;

    @Element(name = "updateDateTime", required = false)
    private String updateDateTime;

    /**
     * Simple XML creates instances through this no-argument constructor before filling the
     * annotated fields.
     */
    public ProductAppUserInfo() {
    }

    public String getAcceptedDisclosureDate() {
        return acceptedDisclosureDate;
    }

    public void setAcceptedDisclosureDate(String acceptedDisclosureDate) {
        this.acceptedDisclosureDate = acceptedDisclosureDate;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getLastActivityDate() {
        return lastActivityDate;
    }

    public void setLastActivityDate(String lastActivityDate) {
        this.lastActivityDate = lastActivityDate;
    }

    public boolean isOSDisclosure() {
        return OSDisclosure;
    }

    public void setOSDisclosure(boolean OSDisclosure) {
        this.OSDisclosure = OSDisclosure;
    }

    public boolean isOSEmailReminder() {
        return OSEmailReminder;
    }

    public void setOSEmailReminder(boolean OSEmailReminder) {
        this.OSEmailReminder = OSEmailReminder;
    }

    public boolean isOSPaperStatement() {
        return OSPaperStatement;
    }

    public void setOSPaperStatement(boolean OSPaperStatement) {
        this.OSPaperStatement = OSPaperStatement;
    }

    public boolean isEsignStatus() {
        return esignStatus;
    }

    public void setEsignStatus(boolean esignStatus) {
        this.esignStatus = esignStatus;
    }

    public boolean isOSGroup() {
        return OSGroup;
    }

    public void setOSGroup(boolean OSGroup) {
        this.OSGroup = OSGroup;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    @Override
    public String toString() {
        // Every field is included. String fields are wrapped in single quotes, so an unset one
        // prints as 'null'. For example, with only appCode set to "X", the output begins
        // "ProductAppUserInfo{appCode='X', acceptedDisclosureDate='null', OSPaperStatement=false".
        return "ProductAppUserInfo{" +
                "appCode='" + appCode + '\'' +
                ", acceptedDisclosureDate='" + acceptedDisclosureDate + '\'' +
                ", OSPaperStatement=" + OSPaperStatement +
                ", OSEmailReminder=" + OSEmailReminder +
                ", OSDisclosure=" + OSDisclosure +
                ", esignStatus=" + esignStatus +
                ", OSGroup=" + OSGroup +
                ", lastActivityDate='" + lastActivityDate + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", updateDateTime='" + updateDateTime + '\'' +
                '}';
    }
}
