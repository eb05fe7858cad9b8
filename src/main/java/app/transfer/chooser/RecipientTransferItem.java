/*
 * A fixed row of type 93 with category RECIPIENT. It carries no fields, and its id, title,
 * subtitle, target, labels and FI account type are all null.
 */
package app.transfer.chooser;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

public class RecipientTransferItem implements TransferItem {

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public int getType() {
        return 93;
    }

    @Override
    public Object getTarget() {
        return null;
    }

    @Override
    public TransferUtils.Label getLabels(Context context) {
        return null;
    }

    @Override
    public String getCategory() {
        return "RECIPIENT";
    }

    @Override
    public String getFiAccountType() {
        return null;
    }

    @Override
    public void setChecked(boolean mIsChecked) {
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public void setSelected(boolean mIsSelected) {
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // With no fields, any two instances of this exact class are equal, and hashCode returns
        // the class hash so equal items hash alike.
        if (o == null || getClass() != o.getClass()) return false;
        // No fields to compare
        return true;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
