/*
 * A named row of type 94. Its title is the display name TransferUtils gives for its name, and its
 * category is the name itself; it has no id, subtitle, target, labels or FI account type.
 */
package app.transfer.chooser;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

import java.util.Objects;

public class NamedTransferItem implements TransferItem{

    public String name;
    public final String key;

    public NamedTransferItem(String name) {
        this.name = name;
        // Computed once here, so assigning name later leaves the title unchanged.
        key  = TransferUtils.getCategoryDisplayName(name);
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getTitle() {
        return key;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public int getType() {
        return 94;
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
        return name;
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
        if(this == o) return true;
        // Uses instanceof rather than a class check, so a subclass instance with the same key and
        // name also compares equal.
        if (!(o instanceof NamedTransferItem)) return false;
        NamedTransferItem that = (NamedTransferItem) o;
        return Objects.equals(key, that.key)&&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. name is public and writable, so the hash follows any
        // later change to it.
        return Objects.hash(key, name);
    }
}
