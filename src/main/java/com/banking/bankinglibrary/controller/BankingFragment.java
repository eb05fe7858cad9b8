package com.banking.bankinglibrary.controller;

import android.os.Bundle;
import android.os.Message;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;

import app.session2.AppSession;

/**
 * A fragment shown in the P2P screen, which starts the requests of the items it shows for it: a
 * request's outcome comes back as onRequestComplete or onRequestError of its request type, and the
 * data it brought is read from the session.
 */
public class BankingFragment extends BaseBankingFragment {

    /** Starts the request of the info object, whose outcome is told for the type its answer carries. */
    public void startRequest(BaseInfoObj infoObj) {
        startNetworkRequest(infoObj);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.arg1 == 2002) {
            onRequestComplete(msg.arg2, msg.getData(), true);
        } else if (msg.arg1 == 2008) {
            onRequestError(msg.arg2, msg.getData(), msg.arg1);
        } else {
            super.dispatchMessage(msg);
        }
    }

    public void onRequestComplete(int requestId, Bundle resultData, boolean success) {
    }

    public void onRequestError(int requestId, Bundle resultData, int errorCode) {
    }

    /** The data comes with the requests above; there is no loader to start. */
    public void initLoader(int id) {
    }

    public P2PPaymentsDataContainer getPaymentsContainer() {
        return (P2PPaymentsDataContainer) AppSession.getInstance().getDataContainer(P2PPaymentsDataContainer.class.getName());
    }

    /** The summary row is not shown: the server keeps no payments on hold. */
    public int getSummaryCount() {
        return 0;
    }

    public Object getSystemServiceByName(String name) {
        return context.getSystemService(name);
    }
}
