package callbacks;

import com.banking.bankinglibrary.p2p.P2PDataManager;

/**
 * Told by the P2P data manager when the state of its data changes.
 */
public interface P2PEventListener {
    void onDataStatusChanged(P2PDataManager.P2PDataStatus dataStatus);
}
