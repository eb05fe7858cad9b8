package com.banking.bankinglibrary.activities.fragment;

public interface P2PErrorListener {
    /**
     * Callback that is handed the P2PErrorFragment once it is ready.
     */
    void onP2PErrorReady(P2PErrorFragment p2PErrorFragment);
}
