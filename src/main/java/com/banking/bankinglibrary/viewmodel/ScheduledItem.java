package com.banking.bankinglibrary.viewmodel;

import java.util.Objects;

/**
 * One row of the scheduled transfers list: a transfer, or a section header (ScheduleTransferHeader).
 * The type is a TransferUtils.ScheduleTransferType ordinal and doubles as the list's view type. The texts are
 * shown as they are; an empty fromAccount/toAccount shows as an unknown account, and a recipient id takes the
 * place of toAccount. Two items are equal when all their fields are (the list's changed-row check).
 * Kotlin code names it ScheduleTransferItem.
 */
public class ScheduledItem {
    protected int type;
    protected String id;
    protected String transferDate;
    protected String amount;
    protected String fromAccount;
    protected String toAccount;
    protected String recipientId;
    protected String memoText;
    protected String frequencyText;
    /** True while the row shows its remove button. */
    protected boolean showingRemove;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getId() { return id; }
    public String getTransferDate() { return transferDate; }
    public String getAmount() { return amount; }
    public String getFromAccount() { return fromAccount; }
    public String getToAccount() { return toAccount; }
    public String getRecipientId() { return recipientId; }
    public String getMemoText() { return memoText; }
    public String getFrequencyText() { return frequencyText; }
    public boolean isShowingRemove() { return showingRemove; }
    public void setShowRemove(boolean showRemove) { showingRemove = showRemove; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScheduledItem that = (ScheduledItem) o;
        return type == that.type && showingRemove == that.showingRemove && Objects.equals(id, that.id)
                && Objects.equals(transferDate, that.transferDate) && Objects.equals(amount, that.amount)
                && Objects.equals(fromAccount, that.fromAccount) && Objects.equals(toAccount, that.toAccount)
                && Objects.equals(recipientId, that.recipientId) && Objects.equals(memoText, that.memoText)
                && Objects.equals(frequencyText, that.frequencyText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id, transferDate, amount, fromAccount, toAccount, recipientId, memoText,
                frequencyText, showingRemove);
    }
}
