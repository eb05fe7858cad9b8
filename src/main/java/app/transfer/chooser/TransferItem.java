package app.transfer.chooser;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

/**
 * Common row model for the transfer chooser. Implementations without a backing account return null
 * from getId, getTarget and getLabels.
 */
public interface TransferItem {
    String getId();
    String getTitle();
    String getSubtitle();
    int getType();
    Object getTarget();
    TransferUtils.Label getLabels(Context context);
    String getCategory();
    String getFiAccountType();
    /**
     * Only AccountTransferItem overrides this; other items report no account type.
     */
    default String getAccountType() {
        return null;
    }
    void setChecked(boolean mIsChecked);
    boolean isExpandable();
    void setSelected(boolean mIsSelected);
    boolean isRemovable();
}
