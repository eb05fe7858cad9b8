package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

import app.session2.AppSession;

/**
 * Legacy multi-factor authentication on the delivery channels on file (the display numbers): when
 * the sign-in prompts for a code (its MFA info's TOTP prompt), the user types it in
 * MFAVerifyCodeFragment; otherwise the bank has asked for approval out of band on the first number,
 * and MFAPollStatusFragment waits for it while PollStatusService polls its state.
 */
public class MFAConfirmIdActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MFADataContainer mfa = (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
        if (mfa.isTotpPromptEnabled()) {
            setLayoutWithFragments(R.layout.activity_mfa_verify_code, new int[] { R.id.fragment_mfa_verify_code_id });
            return;
        }
        String number = mfa.getDisplayNumberList().get(0);
        boolean sms = mfa.getSmsMap().containsKey(number);
        ContactInfo contact = sms ? mfa.getSmsMap().get(number) : mfa.getCallMap().get(number);
        getIntent().putExtra("phoneNumber", number).putExtra("keyProtocalStatus", sms).putExtra("START_POLL_SERVICE", true);
        if (contact != null) {
            getIntent().putExtra("keyIdType", contact.getIDType());
        }
        setLayoutWithFragments(R.layout.activity_mfa_poll_status, new int[] { R.id.fragment_mfa_poll_status_id });
    }
}
