package rdc;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * What a capture session is started with: the accounts a check can go to, the settings, the
 * theme and the mode.
 */
public class RdcParams {

    private final List<RdcAccount> accounts = new ArrayList<>();
    private final RdcSettings settings = new RdcSettings();
    private final RdcTheme theme = new RdcTheme();
    private int mode = -1;

    /** The accounts of the session; callers add to this list. */
    @NonNull
    public List<RdcAccount> getAccounts() {
        return accounts;
    }

    /** The accounts added so far (the same list as getAccounts). */
    @NonNull
    public List<RdcAccount> getEntries() {
        return accounts;
    }

    @NonNull
    public RdcSettings getSettings() {
        return settings;
    }

    @NonNull
    public RdcTheme getTheme() {
        return theme;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
