package com.banking.bankinglibrary.viewmodel;

import java.util.Objects;

/**
 * One row of the scheduled transfers list: a transfer, or a section header (ScheduleTransferHeader).
 * The type is a TransferUtils.ScheduleTransferType ordinal and doubles as the list's view type. The texts are
 * shown as they are; an empty fromAccount/toAccount shows as an unknown account, and a recipient id takes the
 * place of toAccount. Two items are equal when all their fields are (the list's changed-row check).
 */
public class ScheduleTransferItem {
    public int type;
    public String id;
    public String transferDate;
    public String amount;
    public String fromAccount;
    public String toAccount;
    public String recipientId;
    public String memoText;
    public String frequencyText;
    /** True while the row shows its remove button. */
    public boolean isShowingRemove;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScheduleTransferItem that = (ScheduleTransferItem) o;
        return type == that.type && isShowingRemove == that.isShowingRemove && Objects.equals(id, that.id)
                && Objects.equals(transferDate, that.transferDate) && Objects.equals(amount, that.amount)
                && Objects.equals(fromAccount, that.fromAccount) && Objects.equals(toAccount, that.toAccount)
                && Objects.equals(recipientId, that.recipientId) && Objects.equals(memoText, that.memoText)
                && Objects.equals(frequencyText, that.frequencyText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id, transferDate, amount, fromAccount, toAccount, recipientId, memoText,
                frequencyText, isShowingRemove);
    }
}
