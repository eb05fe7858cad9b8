package com.banking.bankinglibrary.p2p;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import callbacks.P2PEventListener;

/**
 * Keeps the P2P screen's pending items (the fragment ids shown and the data each was shown with)
 * and tells the listener the state of that data whenever it is refreshed. Nothing is reported
 * until the manager is enabled, while it is paused, or while an out-of-band (OOB) authentication
 * is in progress.
 */
public class P2PDataManager {

    /** The state of the manager's pending data. */
    public enum P2PDataStatus {
        /** No items are pending. */
        NO_PENDING_DATA,
        /** Items are pending. */
        PENDING_DATA
    }

    private static final String KEY_IDS = "p2p_data_manager_ids";
    private static final String KEY_DATA = "p2p_data_manager_data";
    private static final String KEY_OOB = "p2p_data_manager_oob";

    @Nullable
    private P2PEventListener listener;
    /** Pending items in the order they were set: fragment id to the data it was shown with. */
    private final Map<Integer, Bundle> pending = new LinkedHashMap<>();
    private boolean enabled = false;
    private boolean paused = false;
    private boolean oobInProgress = false;

    /**
     * @param context  the application context
     * @param listener told when the data state changes
     */
    public P2PDataManager(@NonNull Context context, @Nullable P2PEventListener listener) {
        this.listener = listener;
    }

    /**
     * Resumes the manager and reports the current state to the listener.
     */
    public void refresh() {
        paused = false;
        notifyStatus();
    }

    /** Stops reports until the next refresh. */
    public void pause() {
        paused = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyStatus();
    }

    /**
     * While true, no state is reported; clearing it reports the current state.
     */
    public void setOobInProgress(boolean inProgress) {
        this.oobInProgress = inProgress;
        notifyStatus();
    }

    /**
     * Records the given items as pending; ids and bundles are paired by index, a missing bundle
     * counting as none.
     */
    public void setFragments(@NonNull int[] fragmentIds, @Nullable Bundle[] data) {
        for (int i = 0; i < fragmentIds.length; i++) {
            Bundle bundle = data != null && i < data.length ? data[i] : null;
            pending.put(fragmentIds[i], bundle);
        }
        notifyStatus();
    }

    public void removeItems(@NonNull int[] fragmentIds) {
        for (int id : fragmentIds) {
            pending.remove(id);
        }
        notifyStatus();
    }

    /** Drops every pending item. */
    public void clearPending() {
        pending.clear();
        notifyStatus();
    }

    /** The screen is finishing: pending items are dropped and nothing more is reported. */
    public void onFinish() {
        pending.clear();
        enabled = false;
    }

    /** Drops the listener and the pending items; the manager is not used afterwards. */
    public void release() {
        listener = null;
        pending.clear();
        enabled = false;
    }

    public void saveState(@NonNull Bundle outState) {
        int[] ids = new int[pending.size()];
        ArrayList<Bundle> data = new ArrayList<>();
        int i = 0;
        for (Map.Entry<Integer, Bundle> entry : pending.entrySet()) {
            ids[i++] = entry.getKey();
            data.add(entry.getValue() != null ? entry.getValue() : new Bundle());
        }
        outState.putIntArray(KEY_IDS, ids);
        outState.putParcelableArrayList(KEY_DATA, data);
        outState.putBoolean(KEY_OOB, oobInProgress);
    }

    public void restoreState(@Nullable Bundle savedState) {
        if (savedState == null) {
            return;
        }
        int[] ids = savedState.getIntArray(KEY_IDS);
        ArrayList<Bundle> data = savedState.getParcelableArrayList(KEY_DATA);
        pending.clear();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                pending.put(ids[i], data != null && i < data.size() ? data.get(i) : null);
            }
        }
        oobInProgress = savedState.getBoolean(KEY_OOB, false);
    }

    private void notifyStatus() {
        P2PEventListener current = listener;
        if (current == null || !enabled || paused || oobInProgress) {
            return;
        }
        current.onDataStatusChanged(pending.isEmpty() ? P2PDataStatus.NO_PENDING_DATA : P2PDataStatus.PENDING_DATA);
    }
}
