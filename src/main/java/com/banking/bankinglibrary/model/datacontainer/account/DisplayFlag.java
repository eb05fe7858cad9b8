/*
 * Maps the displayFlag XML element to four booleans filled by Simple XML. An element missing from
 * the answer leaves its flag at the Java default of false, so the account counts as not allowed
 * for that use.
 */
package com.banking.bankinglibrary.model.datacontainer.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Where an account may appear: in the summary, with history, and as a transfer source or
 * destination. Every flag is false until set.
 */
@Root(name = "displayFlag", strict = false)
public class DisplayFlag {

    /**
     * Primitive booleans cannot tell a missing element apart from an explicit false.
     */
    @Element(name = "summary", required = false)
    private boolean summary;

    @Element(name = "historyEnabled", required = false)
    private boolean historyEnabled;

    @Element(name = "transferTo", required = false)
    private boolean transferTo;

    @Element(name = "transferFrom", required = false)
    private boolean transferFrom;

    /**
     * The XML reader needs this no-argument constructor.
     */
    public DisplayFlag() {
    }

    public boolean isSummary() {
        return summary;
    }

    public void setSummary(boolean summary) {
        this.summary = summary;
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
    }

    public boolean isTransferTo() {
        return transferTo;
    }

    public void setTransferTo(boolean transferTo) {
        this.transferTo = transferTo;
    }

    public boolean isTransferFrom() {
        return transferFrom;
    }

    public void setTransferFrom(boolean transferFrom) {
        this.transferFrom = transferFrom;
    }
}
