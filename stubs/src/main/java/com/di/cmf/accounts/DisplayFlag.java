// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) DisplayFlag: where an account may appear
// (the app's own DisplayFlag lives in com.banking.bankinglibrary.model.datacontainer.account).
package com.di.cmf.accounts;

/**
 * Immutable, in the constructor order AccountViewModel.createDisplayFlag uses (it passes the summary
 * flag for both summary and visible).
 */
public final class DisplayFlag {
    private final boolean summary;
    private final boolean historyEnabled;
    private final boolean visible;
    private final boolean transferTo;
    private final boolean transferFrom;

    public DisplayFlag(boolean summary, boolean historyEnabled, boolean visible, boolean transferTo,
                       boolean transferFrom) {
        this.summary = summary;
        this.historyEnabled = historyEnabled;
        this.visible = visible;
        this.transferTo = transferTo;
        this.transferFrom = transferFrom;
    }

    public boolean isSummary() {
        return summary;
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTransferTo() {
        return transferTo;
    }

    public boolean isTransferFrom() {
        return transferFrom;
    }
}
