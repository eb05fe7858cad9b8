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

    /** The transfer form's name for the title. */
    default String getName() {
        return getTitle();
    }

    /** The transfer form's name for the FI account type. */
    default String getAccountSubType() {
        return getFiAccountType();
    }

    /** The transfer form's name for the account type. */
    default String getAccountTypeName() {
        return getAccountType();
    }

    /** Marked: the row shows its remove action, as checked does. */
    default void setMarked(boolean marked) {
        setChecked(marked);
    }

    default boolean isMarked() {
        return isRemovable();
    }

    /** The transfer form's name for selected. */
    default void setSwiped(boolean swiped) {
        setSelected(swiped);
    }
    boolean isExpandable();
    void setSelected(boolean mIsSelected);
    boolean isRemovable();
}
