/*
 * Lists the automatic payment rules of one payee and lets the user open, add or turn off a rule.
 * The payee comes from saved state or the launching intent. Rules come from the AppContext cache
 * when it matches that payee; otherwise a request is sent, and onPendingRefresh later reads the
 * cache according to the session status. Turning off a rule stores the chosen index and shows a
 * confirmation dialog; its accept event deletes the rule and then fetches the list again. Back
 * navigation and an empty rule list both finish the activity with RESULT_OK.
 */
package com.banking.bankinglibrary.activities.fragment;

import am.h_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import callbacks.PaymentRuleListener;
import locator.ServiceLocator;
import app.session2.AppSession;
import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment;
import com.banking.bankinglibrary.adapters.PaymentRuleAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DeletePaymentRuleAcceptEvent;
import com.banking.bankinglibrary.events.DeletePaymentRuleDeclinedEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayDeletePaymentRuleInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class ScheduledAutomaticPaymentFragment extends BaseBankingFragment implements PaymentRuleListener,
                                                                      AdapterView.OnItemClickListener {

    /**
     * Looked up lazily in showPaymentRules and reused on later refreshes.
     */
    public ListView paymentListView;
    public Payee payee;
    /**
     * Set only by showPaymentRules, yet onItemClick and deletePaymentRule read it, so both assume
     * the rules were shown first.
     */
    public List<PaymentRule> paymentRules;
    /**
     * Position of the rule chosen for turn-off, set in onTurnOffClick and read by
     * deletePaymentRule after the dialog is accepted.
     */
    public int selectedIndex;

    @Override
    public void onPendingRefresh() {
        // The session value read here selects which pending result to act on; any other value only
        // reaches the superclass call.
        int status = AppSession.getInstance().getAccountIndex();
        switch (status) {
            // payment rules loaded
            case 1082:
                showPaymentRules(AppContext.getCachedPaymentRules());
                break;

            // payment rule deleted
            case 1087:
                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_AUTOMATIC_PAYMENT_DELETE);
                // After a deletion the list is fetched again instead of the row being removed
                // locally.
                requestPaymentRules();
                break;
        }

        super.onPendingRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reads the code from the event rather than the keyCode parameter; any key other than back
        // goes to the superclass.
        int iBackKey = event.getKeyCode();
        if (iBackKey == KeyEvent.KEYCODE_BACK) {
            // The result is set before finishing, so the launching activity receives RESULT_OK on
            // back.
            getActivity().setResult(Activity.RESULT_OK);
            finishActivity();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTurnOffClick(int index) {
        selectedIndex = index;
        showTurnOffDialog();
    }

    @Override
    public void handleErrorMessage(Message msg) {

        dismissDialog();

        // msg.arg2 keys the error container in the session and msg.arg1 carries the network status
        // value; the error handler turns both into an action.
        ErrorDataContainer cntError = AppSession.getInstance()
                                                .getError(msg.arg2);

        ErrorHandler errorHandler = ServiceLocator.get(ErrorHandler.class);
        ErrorStatus status =
                errorHandler.handleError(NetworkEventListener.Status.fromValue(msg.arg1), cntError);
        if (ErrorStatus.Action.SESSION_TIMEOUT == status.getAction()) {
            onSessionTimeout(2);
        } else {
            ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(status, null);
            dialog.show(getActivity().getSupportFragmentManager(),
                    ErrorDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLoadingVisibility(View.VISIBLE);

        AnalyticsTracker.trackState(IfsAppState.TRACK_MULTIPLE_PAYMENT_RULES);
        // On recreation the payee comes from the bundle written in onSaveInstanceState; on first
        // creation it comes from the launching intent's extra under the same key.
        if (savedInstanceState != null) {
            payee = savedInstanceState.getParcelable("selected_payee");
        } else {
            payee = getIntent().getParcelableExtra("selected_payee");
        }

        // setupViews reads payee, so it must run after payee is set.
        setupViews();

        PaymentRulesDataContainer billPayInfoDTO = AppContext.getCachedPaymentRules();
        // The cache is used only when it exists, belongs to this payee and holds at least one
        // rule; for example, a cache for another payee, or an empty one, sends a new request.
        if (null != billPayInfoDTO && billPayInfoDTO.getPayeeId()
                                                    .equals(payee.getPayeeId()) && !billPayInfoDTO.getPaymentRules()
                                                                                                  .isEmpty()) {
            showPaymentRules(billPayInfoDTO);
        } else {
            requestPaymentRules();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any RESULT_OK return from the rule screen triggers a
        // reload, whether a row or the new-payment button opened it.
        if (Activity.RESULT_OK == resultCode) {
            requestPaymentRules();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bill_pay_scheduled_automatic_payment_fragment, container, false);
    }

    /**
     * Takes the DeletePaymentRuleAcceptEvent type that showTurnOffDialog hands to the dialog as
     * its confirm action, and deletes the rule at selectedIndex.
     */
    @h_2
    public void onDeletePaymentRuleConfirmationClick(DeletePaymentRuleAcceptEvent event) {
        deletePaymentRule();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the rule count are ignored, so only rows that map to a rule open
        // the detail screen.
        if (position < paymentRules.size()) {
            PaymentRule paymentRule = paymentRules.get(position);
            Intent intent = new Intent(getHostContext(), BillPayAutomaticPaymentActivity.class);
            intent.putExtra("selected_payee", payee);
            intent.putExtra("KEY_PAYMENT_RULE", paymentRule);
            // Request code 100 is shared with the new-payment button, and onActivityResult handles
            // both returns the same way.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selected_payee", payee);
    }

    @Override
    public void onStart() {
        // Paired with unregister in onStop, so the fragment stays registered only while it is
        // started.
        Utils.getCachedInstance().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Utils.getCachedInstance().unregister(this);
        super.onStop();
    }

    public final void showPaymentRules(PaymentRulesDataContainer paymentRulesInfo) {
        if (null != paymentRulesInfo) {
            paymentRules = paymentRulesInfo.getPaymentRules();

            // An empty list leaves nothing to show, so the screen closes with RESULT_OK; deleting
            // the last rule ends the screen this way once the list is fetched again.
            if (!paymentRules.isEmpty()) {
                if (null == paymentListView) {
                    paymentListView = (ListView) findViewById(R.id.automatic_payment_list);
                }

                paymentListView.setVisibility(View.VISIBLE);
                // A new adapter is built on every call over the current rules, with this fragment
                // passed as its PaymentRuleListener.
                PaymentRuleAdapter scheduledListAdapter =
                        new PaymentRuleAdapter(context, paymentRules, this);
                paymentListView.setAdapter(scheduledListAdapter);
                paymentListView.setOnItemClickListener(this);

            } else {
                getActivity().setResult(Activity.RESULT_OK);
                finishActivity();
            }
        }
    }

    public final void requestPaymentRules() {
        BillPayPaymentRulesInfoObj infoObj = new BillPayPaymentRulesInfoObj(payee.getPayeeId());
        handleInfoObjLoading(infoObj);
        // Cleared after the request is handed off, so the cache no longer holds the earlier list
        // once this request is issued.
        AppContext.clearCachedPaymentRules();
    }

    public final void deletePaymentRule() {
        // Uses the index saved by onTurnOffClick; the rule supplies both the payee id and the rule
        // id for the delete request.
        PaymentRule paymentRule = paymentRules.get(selectedIndex);
        BillPayDeletePaymentRuleInfoObj infoObj = new BillPayDeletePaymentRuleInfoObj(paymentRule.getPayeeId(),
                                                                                      paymentRule.getPaymentRuleId());
        handleInfoObjLoading(infoObj);
    }

    public final void setupViews() {
        FloatingActionButton newPaymentButton =
                (FloatingActionButton) findViewById(R.id.new_automatic_payment_btn);

        newPaymentButton.setBackgroundTintList(ColorConfig.createColorStateList(BrandingColors.getButtonColor()));
        newPaymentButton.setOnClickListener(newPaymentClickListener);
        TextView header = (TextView) findViewById(R.id.bill_pay_payee_header_text);
        header.setText(payee.getPayeeName());
    }

    /**
     * Opens the rule screen with only the payee and no KEY_PAYMENT_RULE, unlike a row click, which
     * also passes the tapped rule.
     */
    public final View.OnClickListener newPaymentClickListener = view -> {
        Intent newPaymentIntent =
                new Intent(getHostContext(), BillPayAutomaticPaymentActivity.class);
        newPaymentIntent.putExtra("selected_payee", payee);
        startActivityForResult(newPaymentIntent, 100);
    };

    public final void showTurnOffDialog() {
        // The confirm and cancel buttons carry an accept event and a declined event; only the
        // accept event type is handled in this class.
        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(Utils.getStringResource(R.string.automatic_payment_turn_off_dialog_title), Utils.getStringResource(R.string.automatic_payment_turn_off_dialog_message),
                Utils.getStringResource(R.string.automatic_payment_turn_off_confirm_label),
                new DeletePaymentRuleAcceptEvent(),
                Utils.getStringResource(R.string.automatic_payment_turn_off_cancel_label),
                new DeletePaymentRuleDeclinedEvent());
        alertDialog.show(getFragmentManager(), getClass().getName());
    }

}
