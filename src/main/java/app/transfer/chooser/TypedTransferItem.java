/*
 * A titled row whose type is held to 91 or 92, with a category that follows from it: 91 reports
 * ACCOUNT and 92 reports RECIPIENT. It has no id, subtitle, target, labels or FI account type.
 */
package app.transfer.chooser;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

public class TypedTransferItem implements TransferItem {
    public final String name;
    public final int type;

    public TypedTransferItem(String name,int type){
        this.name = name;
        // any type other than 91 falls back to 92
        if (91 == type) {
            this.type = type;
        } else {
            this.type = 92;
        }
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public int getType() {
        return type;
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
        return type == 91 ? "ACCOUNT" : "RECIPIENT";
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
        if (o == null || getClass() != o.getClass()) return false;
        TypedTransferItem that = (TypedTransferItem) o;
        // Compares the stored type, so an item built with ("X", 5) equals one built with ("X",
        // 92), since both store 92. A null name matches only a null name.
        return type == that.type && (name != null ? name.equals(that.name) : that.name == null);
    }

    @Override
    public int hashCode() {
        // A null name counts as 0, so a null-named item of type 92 hashes to 92. Otherwise the
        // hash is 31 times the name's hash plus the type.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + type;
        return result;
    }
}
