/*
 * Runs the pay tab as a request for the choices followed by a payment request. The reply to the
 * first fills three lists whose taps store the payee, account and speed, and the send button turns
 * those picks and the typed amount into a payment request. pendingRequestType remembers which
 * request went out last, so dispatchMessage can route each reply; replies it does not match go to
 * the base class.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.adapters.P2PAccountAdapter;
import com.banking.bankinglibrary.adapters.P2PContactAdapter;
import com.banking.bankinglibrary.adapters.P2PTransferSpeedAdapter;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PSendMoneyDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;
import com.banking.bankinglibrary.model.request.P2PPaymentRequest;
import com.banking.bankinglibrary.model.request.P2PSendMoneyRequest;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.util.function.IntConsumer;

import app.session2.AppSession;

/**
 * The pay tab of the P2P screen: the payee, the account to send from, the amount and the delivery
 * speed are picked, then the payment is sent and its confirmation shown.
 */
public class P2PSendMoneyFragment extends BaseBankingFragment {

    private P2PContactEntry payee;
    private P2PAccountDataContainer account;
    private P2PTransferSpeed speed;
    /**
     * Set by request() before the request starts; a request started any other way would leave
     * replies matched against the previous type.
     */
    private int pendingRequestType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not applied from a
        // container.
        rootView = wrapInflater(inflater).inflate(R.layout.p2p_send_money_layout, null);
        findViewById(R.id.p2p_send).setOnClickListener(view -> send());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every onActivityCreated, including after a restore, so the choices are fetched
        // again each time.
        request(new P2PSendMoneyRequest.P2PSendMoneyQuery());
    }

    private void request(com.banking.bankinglibrary.model.request.beans.BaseInfoObj infoObj) {
        pendingRequestType = infoObj.getRequestType();
        startNetworkRequest(infoObj);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // With arg1 2002 the pending type picks the outcome: 1102 fills the lists, any other type
        // shows the confirmation.
        if (msg.arg1 == 2002 && pendingRequestType == 1102) {
            showChoices();
        } else if (msg.arg1 == 2002) {
            // The confirmation formats the amount field's current text as currency, with the
            // picked payee's name and the session's confirmation number.
            P2PPaymentRequest.Confirmation confirmation = (P2PPaymentRequest.Confirmation) AppSession.getInstance()
                    .getDataContainer(P2PPaymentRequest.Confirmation.class.getName());
            ((TextView) findViewById(R.id.p2p_confirmation)).setText(getString(R.string.p2p_payment_sent,
                    Utils.formatCurrency(amount()), payee.getFullName(), confirmation.getConfirmationNumber()));
        } else if (msg.arg1 == 2008 && pendingRequestType == 1103) {
            // For arg1 2008 after a 1103 request, the error fragment opens with the OOB service
            // error type, then gets the session error stored under arg2.
            Bundle args = new Bundle();
            args.putSerializable("p2p_error_type_key", P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
            ((P2PActivity) getActivity()).openFragment("p2p_error", P2PErrorFragment.class, args);
            ((P2PActivity) getActivity()).showErrorInFragment(AppSession.getInstance().getError(msg.arg2));
        } else {
            super.dispatchMessage(msg);
        }
    }

    private void showChoices() {
        P2PSendMoneyDataContainer data = (P2PSendMoneyDataContainer) AppSession.getInstance()
                .getDataContainer(P2PSendMoneyDataContainer.class.getName());
        // Each pick reads the same position from the list its adapter shows, so a row index maps
        // straight to its item.
        P2PContactAdapter contacts = new P2PContactAdapter(context, 0);
        contacts.addAll(data.getContacts());
        addRows(R.id.p2p_payees, contacts, i -> payee = contacts.getItem(i));
        addRows(R.id.p2p_accounts, new P2PAccountAdapter(context, 0, data.getAccounts()), i -> account = data.getAccounts().get(i));
        addRows(R.id.p2p_speeds, new P2PTransferSpeedAdapter(context, 0, data.getTransferSpeeds()),
                i -> speed = data.getTransferSpeeds().get(i));
    }

    /** Adds the adapter's rows to the list of that id; a tapped row is selected and picked. */
    private void addRows(int listId, ArrayAdapter<?> adapter, IntConsumer pick) {
        LinearLayout list = (LinearLayout) findViewById(listId);
        // getView gets no view to reuse, so each row is a new view added straight to the
        // LinearLayout.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View row = adapter.getView(i, null, list);
            row.setOnClickListener(view -> {
                // Clearing every row before selecting the tapped one keeps exactly one row of this
                // list selected.
                for (int child = 0; child < list.getChildCount(); child++) {
                    list.getChildAt(child).setSelected(false);
                }
                view.setSelected(true);
                pick.accept(position);
            });
            list.addView(row);
        }
    }

    private String amount() {
        return ((EditText) findViewById(R.id.p2p_amount)).getText().toString();
    }

    /** Sends the payment once a payee, an account, an amount and a speed are picked. */
    private void send() {
        // The amount text is sent as typed, read again from the field, with the speed's
        // transferSpeed value.
        if (payee != null && account != null && speed != null && !amount().isEmpty()) {
            request(new P2PPaymentRequest.P2PPaymentInfoObj(payee.getContactTokenInfo(), account.getAccountId(), amount(),
                    speed.getDeliverySpeed().transferSpeed));
        }
    }
}
