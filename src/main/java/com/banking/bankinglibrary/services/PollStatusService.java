package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session2.AppSession;
import listeners.MfaStatusListener;

/**
 * Polls the state of an out-of-band approval while MFAPollStatusFragment waits for it: the user
 * approves or denies the sign-in on the phone the bank texted or called. Every poll asks for the
 * sign-in's client credential without a code (ClientCredentialInfoObj, request 1028), whose answer
 * the session keeps: a ClientCredentialSuccessDC once approved, else the ClientCredentialDataContainer
 * with the MFA status under the request type. A status other than INITIATED goes to the waiting
 * screens (the session's MFA status listeners) and ends the polling; after the last poll they are
 * told TIMEDOUT. Stopping the service stops the polling.
 */
public class PollStatusService extends Service {

    private static final long POLL_INTERVAL_MILLIS = 5000L;
    private static final int MAX_POLLS = 24;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean polling;
    private int polls;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!polling) {
            polling = true;
            polls = 0;
            handler.postDelayed(this::poll, POLL_INTERVAL_MILLIS);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        polling = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void poll() {
        if (polling) {
            polls++;
            Utils.startNetworkRequest(new ClientCredentialInfoObj(), this::onAnswer);
        }
    }

    private void onAnswer(Message message) {
        if (!polling) {
            return;
        }
        AppSession session = AppSession.getInstance();
        String status = null;
        if (session.getDataContainer(ClientCredentialSuccessDC.class.getName()) != null) {
            status = MFADataContainer.MFA_STATUS_ACCEPTED;
        } else if (session.getResponse(message.arg2) instanceof ClientCredentialDataContainer) {
            status = ((ClientCredentialDataContainer) session.getResponse(message.arg2)).getMFAStatus();
        }
        if (status == null || MFADataContainer.MFA_STATUS_INITIATED.equalsIgnoreCase(status)) {
            if (polls < MAX_POLLS) {
                handler.postDelayed(this::poll, POLL_INTERVAL_MILLIS);
                return;
            }
            status = MFADataContainer.MFA_STATUS_TIMEDOUT;
        }
        polling = false;
        for (MfaStatusListener listener : session.getMfaStatusListeners()) {
            listener.notifyMfaStatus(status, message);
        }
        stopSelf();
    }
}
