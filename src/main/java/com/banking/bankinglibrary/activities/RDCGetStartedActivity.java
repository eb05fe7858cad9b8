package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import java.nio.charset.StandardCharsets;

import app.session2.AppSession;

/**
 * The remote deposit screen of the legacy deposit flow. It first asks the server for the user's
 * registration; a user not registered yet is shown the terms it carries, and accepting them
 * registers the user (it is asked again for another TIN chosen for deposits). Then it shows
 * CheckDepositFragment (make a deposit), or RdcCheckHistoryFragment (past deposits) when the
 * boolean extra "KEY_SHOW_HISTORY" is set. The fragments are declared in the layouts.
 */
public class RDCGetStartedActivity extends EnsentaModernUIDepositCheckActivity implements NetworkEventListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RDCRegistrationDataContainer registration = (RDCRegistrationDataContainer) AppSession.getInstance()
                .getDataContainer(RDCRegistrationDataContainer.class.getName());
        if (registration != null && "OK".equalsIgnoreCase(registration.getRegistrationStatus())
                && getIntent().getBooleanExtra("KEY_USER_REGISTERED", true)
                && AppSession.getInstance().getRdcProductUserGuid().equals(registration.getAccountDetailsDataContainer().getFiAccountOwnerId())) {
            showScreen();
        } else {
            setLayoutWithFragments(R.layout.activity_rdc_terms, null);
            send(new RDCRegistrationInfoObj());
        }
    }

    private void showScreen() {
        contentContainer.removeAllViews();
        if (getIntent().getBooleanExtra("KEY_SHOW_HISTORY", false)) {
            setLayoutWithFragments(R.layout.activity_rdc_history, new int[] { R.id.fragment_rdc_history_id });
        } else {
            setLayoutWithFragments(R.layout.activity_rdc_get_started, new int[] { R.id.fragment_check_deposit_id });
        }
    }

    private void send(BaseInfoObj infoObj) {
        AppSession session = AppSession.getInstance();
        session.putInfoObj(infoObj, infoObj.getRequestId());
        session.putNetworkListenerById(infoObj.getRequestId(), this);
        Intent service = new Intent(this, NetworkService.class);
        service.putExtra("requestId", infoObj.getRequestId());
        startService(service);
    }

    /**
     * Registered (or not served at all, which the deposit screen then says): the screen opens. Not
     * registered: the terms show with the button that accepts them, after which the registration
     * is asked for again.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (msg.arg1 != NetworkEventListener.Status.SUCCESS.getValue()) {
            TextView text = findViewById(R.id.rdc_terms_text);
            text.setText(Utils.getStringResource(R.string.AlertMessage_BackendServerError));
            return;
        }
        if (msg.arg2 != 1014) {
            send(new RDCRegistrationInfoObj());
            return;
        }
        RDCRegistrationDataContainer registration = (RDCRegistrationDataContainer) AppSession.getInstance()
                .getDataContainer(RDCRegistrationDataContainer.class.getName());
        if (!"NOT_REGISTERED".equalsIgnoreCase(registration.getRegistrationStatus())) {
            showScreen();
            return;
        }
        String terms = new String(Base64.decode(registration.getXHTML(), Base64.DEFAULT), StandardCharsets.UTF_8);
        ((TextView) findViewById(R.id.rdc_terms_text)).setText(Html.fromHtml(terms, Html.FROM_HTML_MODE_LEGACY));
        View accept = findViewById(R.id.rdc_terms_accept);
        accept.setVisibility(View.VISIBLE);
        accept.setOnClickListener(v -> {
            v.setEnabled(false);
            RDCAcceptRegistrationInfoObj acceptance = new RDCAcceptRegistrationInfoObj();
            acceptance.setRDCSessionId(AppSession.getInstance().getHeaders().get(Utils.getStringResource(R.string.rdc_session_id)));
            send(acceptance);
        });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.RDC;
    }
}
