package app.account.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

/**
 * State of the check deposit screens that outlives their fragments and a recreated activity:
 * whether the remote deposits are loaded, whether a deposit session was started, and the TIN
 * account it was started for.
 */
public class RDCCheckDepositViewModel extends ViewModel {

    private boolean initialized;
    private boolean restoring;
    private boolean refreshRequired;
    private boolean rdcStarted;
    @Nullable
    private TINAccount selectedTinAccount;

    /**
     * Called by the activity in onCreate. The first call starts with a clean state; a later call
     * means the activity was recreated, so a started session's TIN selection is to be restored.
     */
    public void initialize() {
        if (initialized) {
            restoring = true;
            return;
        }
        initialized = true;
        restoring = false;
        refreshRequired = false;
        rdcStarted = false;
        selectedTinAccount = null;
    }

    /** True once the remote deposits were received and the screen is to be built from them. */
    public boolean isDataLoaded() {
        return refreshRequired;
    }

    public void setRefreshRequired(boolean refreshRequired) {
        this.refreshRequired = refreshRequired;
    }

    public void setRdcStarted(boolean rdcStarted) {
        this.rdcStarted = rdcStarted;
    }

    /** Stores the chosen TIN account; the deposit session for it counts as started. */
    public void saveSelectedTinAccount(TINAccount account) {
        selectedTinAccount = account;
        rdcStarted = true;
    }

    /** True after the activity was recreated while a session for a chosen TIN account ran. */
    public boolean shouldRestoreSelection() {
        return restoring && rdcStarted && selectedTinAccount != null;
    }

    /** The TIN account to restore; restoring is done once. */
    @Nullable
    public TINAccount restoredTinAccount() {
        restoring = false;
        return selectedTinAccount;
    }
}
