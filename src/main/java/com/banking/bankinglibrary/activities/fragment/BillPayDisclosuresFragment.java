/*
 * Shows a bill-pay legal disclosure in a WebView and lets the user accept or decline it. The host
 * activity, views and view model are wired up in onActivityCreated, and then the fragment asks for
 * the disclosure. Requests go through sendRequest: it registers the request in AppSession with the
 * view model as its network listener, then starts NetworkService. Results come back as view model
 * LiveData. The observers load the disclosure URL, show an empty state or a backend error, or open
 * BillPayActivity once acceptance succeeds. Progress indicator 102 is shown before each request
 * and page load and hidden by every outcome handler.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData;
import com.banking.bankinglibrary.model.datacontainer.billpay.Disclosure;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresQuery;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosuresInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.DialogFactory;
import com.banking.bankinglibrary.utils.Utils;

import viewmodel.InitiateOTPViewModel;

import app.session2.AppSession;

public class BillPayDisclosuresFragment extends BaseBankingFragment {

    public WebView disclosureWebView;
    public Button acceptButton;
    public Button declineButton;
    public LinearLayout disclosureLayout;
    public LinearLayout noDisclosuresLayout;
    /**
     * Scoped to this fragment by ViewModelProvider(this). It is the network listener for every
     * request sent here, so all responses arrive through its LiveData.
     */
    public InitiateOTPViewModel viewModel;
    /**
     * Read from the fragment arguments in onCreateView and used only as the format argument of the
     * decline dialog's header and message.
     */
    public String screenTitle;


    /**
     * Acts only on true. A false value leaves the layouts and the progress indicator as they are.
     */
    private void showNoDisclosuresState(Boolean noDisclosures) {
        if (noDisclosures) {
            hideProgress(102);
            noDisclosuresLayout.setVisibility(View.VISIBLE);
            disclosureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Like showNoDisclosuresState, this ignores false. On true it hides progress and shows the
     * accept-disclosure error dialog, even when the failing request was the initial disclosure
     * fetch.
     */
    private void showBackendError(Boolean backendError) {
        if (backendError) {
            hideProgress(102);
            showErrorDialog(
                    Utils.getStringResource(R.string.AlertTitle_BackendServerError),
                    Utils.getStringResource(R.string.bill_pay_accept_disclosure_error_message)
            );
        }
    }

    private void onAcceptClicked(View view) {
        acceptDisclosure();
    }

    /**
     * Declining only shows a dialog. No request is sent and the screen stays open, so the user can
     * still accept afterwards.
     */
    private void onDeclineClicked(View view) {
        showErrorDialog(
                Utils.getFormattedString(R.string.bill_pay_reject_disclosure_header, screenTitle),
                Utils.getFormattedString(R.string.bill_pay_reject_disclosure_message, screenTitle)
        );
    }

    /**
     * Each new Disclosure emitted by the view model reloads the WebView. DisclosureWebViewClient
     * then drives the progress indicator for that load.
     */
    private void loadDisclosureUrl(Disclosure disclosure) {
        disclosureWebView.loadUrl(disclosure.getLegalDisclosureUrl());
    }

    /**
     * Only true triggers navigation. The new BillPayActivity is started before this screen is
     * finished.
     */
    private void onDisclosureAccepted(Boolean isAccepted) {
        if (isAccepted) {
            // Navigate to the main Bill Pay activity
            Intent intent = new Intent(getHostContext(), BillPayActivity.class);
            startActivity(intent);
            finishScreen();
        }
    }

    /**
     * Must run after disclosureWebView has been bound, which onActivityCreated does first.
     */
    public final void setupWebView() {
        disclosureWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        disclosureWebView.setScrollbarFadingEnabled(true);
        // With false, only the in-memory cache is cleared and disk-cached files are kept.
        disclosureWebView.clearCache(false);

        WebSettings webSettings = disclosureWebView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Installing the client routes page start, finish and load errors to the progress
        // indicator and the no-disclosures state.
        disclosureWebView.setWebViewClient(new DisclosureWebViewClient());
    }

    public final void setupClickListeners() {
        acceptButton.setOnClickListener(this::onAcceptClicked);
        declineButton.setOnClickListener(this::onDeclineClicked);
    }

    public final void observeViewModel() {
        // Observers are tied to the view's lifecycle, not the fragment's.
        viewModel.getDisclosure().observe(getViewLifecycleOwner(), this::loadDisclosureUrl);
        viewModel.getAcceptResult().observe(getViewLifecycleOwner(), this::onDisclosureAccepted);
        viewModel.getNoDisclosures().observe(getViewLifecycleOwner(), this::showNoDisclosuresState);
        viewModel.getBackendError().observe(getViewLifecycleOwner(), this::showBackendError);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here and not as a field initializer, because observeViewModel and sendRequest
        // both need it before any request goes out.
        viewModel = new ViewModelProvider(this).get(InitiateOTPViewModel.class);

        disclosureWebView = (WebView) findViewById(R.id.bp_disclosure_webview);
        acceptButton = (Button) findViewById(R.id.bp_disclosure_accept);
        declineButton = (Button) findViewById(R.id.bp_disclosure_decline);
        disclosureLayout = (LinearLayout) findViewById(R.id.disclosure_layout);
        noDisclosuresLayout = (LinearLayout) findViewById(R.id.no_disclosures_layout);

        setupWebView();
        setupClickListeners();
        observeViewModel();
        // Runs last so the observers are already registered when the view model starts receiving
        // the response.
        requestDisclosures();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here. A missing bundle throws before the view is
        // inflated.
        screenTitle = this.getArguments().getString("SCREEN_TITLE");
        return wrapInflater(inflater).inflate(R.layout.bill_pay_disclosures_fragment, null);
    }

    public final void showErrorDialog(String title, String message) {
        DialogFactory.getInstance().createDialog(103, title, message,
                -1, -1, false, -1, getActivity()).show();
    }

    /**
     * Shows progress before building the query. The query's language code and location come from
     * string resources, not from the device locale.
     */
    public final void requestDisclosures() {
        showProgress(102);
        DisclosuresQuery query = new DisclosuresQuery();
        query.setLanguageCode(Utils.getStringResource(R.string.bill_pay_locale));
        query.setLanguageLocation(Utils.getStringResource(R.string.bill_pay_location));

        BillPayDisclosuresInfoObj obj = new BillPayDisclosuresInfoObj(query);
        sendRequest(obj);
    }

    public final void acceptDisclosure() {
        showProgress(102);

        AcceptDisclosureData data = new AcceptDisclosureData();
        // Uses the latest disclosure the view model holds. If none has arrived yet, the progress
        // just shown is hidden again and nothing is sent.
        Disclosure disclosure = viewModel.getDisclosure().getValue();
        if (disclosure == null) {
            hideProgress(102);
            return;
        }

        // The id, type and timestamp are copied from the loaded disclosure, so the acceptance
        // refers to the exact disclosure that was displayed.
        data.setDisclosureId(disclosure.getDisclosureId());
        data.setDisclosureType(disclosure.getDisclosureType());
        data.setTimestamp(disclosure.getTimestamp());

        BillPayDisclosureAcceptInfoObj obj = new BillPayDisclosureAcceptInfoObj(data);
        sendRequest(obj);
    }

    /**
     * The request id is the key shared by AppSession and NetworkService. The request object and
     * its listener are stored under it, and only the id travels in the intent.
     */
    public final void sendRequest(BaseInfoObj request) {
        long clientRequestId = request.getRequestId();
        AppSession appSession = AppSession.getInstance();
        // Stores the request type through AppSession.setAccountIndex before the request itself is
        // registered.
        appSession.setAccountIndex(request.getRequestType());
        appSession.putInfoObj(request, clientRequestId);
        // Registers the view model, not the fragment, so responses update LiveData and reach this
        // screen through the observers.
        appSession.putNetworkListenerById(clientRequestId, viewModel);

        Intent intent = new Intent(getHostContext(), NetworkService.class);
        intent.putExtra("requestId", clientRequestId);
        startService(intent);
    }

    /**
     * Bill Pay Disclosures Webview Client
     */
    public class DisclosureWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress(102);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress(102);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a failure of the main document switches to the empty state. Failing
            // sub-resources such as images leave the disclosure on screen.
            if (request.isForMainFrame()) {
                showNoDisclosures();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error on the disclosure page is shown as if there were no disclosures.
            showNoDisclosures();
        }
    }

    /**
     * Unlike showNoDisclosuresState, this acts unconditionally and is called from the WebView
     * client callbacks.
     */
    public final void showNoDisclosures() {
        hideProgress(102);
        noDisclosuresLayout.setVisibility(View.VISIBLE);
        disclosureLayout.setVisibility(View.GONE);
    }

}
