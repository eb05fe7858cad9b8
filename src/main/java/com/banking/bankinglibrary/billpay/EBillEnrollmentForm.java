/*
 * Builds an e-bill enrollment screen as a WebView page assembled from the "head" and "body"
 * tokens, an optional external script tag, and a script that writes the escaped payee name into up
 * to six spans. When the page finishes loading, the action button is shown, and its label and
 * click action depend on the enrollment data's status. Done or OK report completion to the
 * listener, while Submit runs the page's handleSubmit() script. The page reports back through
 * SubmissionBridge: onSubmit turns the posted JSON label/value array into tokens and hands the
 * resulting data to the listener. createView must run first, because it sets the data and binding
 * that the page callbacks read.
 */
package com.banking.bankinglibrary.billpay;

import databinding.EBillEnrollmentBinding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.AppContext;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class EBillEnrollmentForm implements BillPayEBillEnrollmentForm {

    /**
     * Held weakly, so every callback fetches the listener and skips the notification once it has
     * been collected.
     */
    public final WeakReference<BillPayEBillEnrollmentListener> listenerRef;

    public BillPayEBillEnrollmentData enrollmentData;
    public EBillEnrollmentBinding binding;

    /**
     * Shape of one element in the JSON array passed to onSubmit. The label becomes a token id and
     * the value becomes that token's single response value.
     */
    public static class LabelValuePair {
        @serialization.JsonKey("label")
        String label;

        @serialization.JsonKey("value")
        String value;
    }

    public class EnrollmentWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after each page load, so the button appears only once the form has rendered. It
            // reads binding, so createView must already have run.
            updateSubmitButton();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Context context = view.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
            // Checks that some app can handle the link before starting it. If none can, a short
            // snackbar is shown instead of starting an intent that nothing resolves.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                // NEW_TASK lets startActivity work even when the view's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Snackbar.make(view, R.string.supported_applications_not_found, Snackbar.LENGTH_SHORT).show();
            }
            // Returning true in both branches keeps the WebView from navigating away from the
            // form.
            return true;
        }
    }

    /**
     * Exposed to the page as JavaScriptSubmissionHandler. WebView calls its annotated methods on a
     * background thread, not the UI thread.
     */
    public class SubmissionBridge {
        @JavascriptInterface
        public void onValidationError() {

        }

        @JavascriptInterface
        public void onSubmit(String data) {
            // data is expected to be a JSON array of label/value objects; buildEnrollmentData
            // parses it.
            BillPayEBillEnrollmentListener listener = listenerRef.get();
            if(listener != null)
                listener.onEnrollmentSubmitted(buildEnrollmentData(data));
        }
    }

    public EBillEnrollmentForm(WeakReference<BillPayEBillEnrollmentListener> listenerRef) {
        this.listenerRef = listenerRef;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View createView(Activity activity, BillPayEBillEnrollmentData data) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Stored before the page loads, because onPageFinished later calls updateSubmitButton,
        // which reads the status from this data.
        setEnrollmentData(data);

        binding = EBillEnrollmentBinding.inflate(inflater);
        WebView webView = binding.webView;

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript is needed for the payee-name script, the bridge object and handleSubmit().
        settings.setJavaScriptEnabled(true);

        // Registered before loadData, because an added interface only becomes visible to pages
        // loaded after the call.
        webView.addJavascriptInterface(
                new SubmissionBridge(), "JavaScriptSubmissionHandler");

        String html = buildHtml(data.getPayeeName(), data.getEnrollmentDataContainer());
        // Passing the markup as base64 lets loadData accept characters such as # and % without
        // percent-escaping.
        html = Base64.encodeToString(html.getBytes(), Base64.DEFAULT);
        webView.loadData(html, "text/html", "base64");
        webView.setWebViewClient(new EnrollmentWebViewClient());

        return binding.getRoot();
    }

    @Override
    public Bundle saveState() {
        return null;
    }

    private void notifyComplete(View view) {
        BillPayEBillEnrollmentListener listener = listenerRef.get();
        if (listener != null)
            listener.onComplete();
    }

    // The script result arrives as the text "null" when handleSubmit() returns nothing
    private void onSubmitResult(String value) {
        // Matching is case-insensitive, and any other result, such as a returned quoted string,
        // causes no callback here.
        if(value != null && value.equalsIgnoreCase("null")) {
            BillPayEBillEnrollmentListener listener = listenerRef.get();
            if (listener != null)
                listener.onSubmitNoResult();
        }
    }

    private void submitForm(View view) {
        // evaluateJavascript hands the script's return value to the callback as JSON text on the
        // UI thread.
        binding.webView.evaluateJavascript("handleSubmit()", value -> onSubmitResult(value));
    }

    public final View.OnClickListener createCompleteListener() {
        return this::notifyComplete;
    }

    public final BillPayEBillEnrollmentData getEnrollmentData() {
        return enrollmentData;
    }

	/**
	 * Takes the EBillEnrollmentData from AppContext's data container, replaces its tokens with
	 * those parsed from json, and returns that same object.
	 */
	public final EBillEnrollmentData buildEnrollmentData(String json) {
        EBillEnrollmentData enrollmentData = AppContext.getDataContainer().getEBillEnrollmentData();
        // Gson returns a null array for null or empty input, which toTokens turns into an empty
        // list. Malformed JSON throws.
        LabelValuePair[] labelValuePairs = new GsonBuilder().create().fromJson(json, LabelValuePair[].class);

        List<EBillEnrollmentData.Token> tokens = toTokens(labelValuePairs);
        enrollmentData.setTokens(tokens);

        return enrollmentData;
    }

    public final List<EBillEnrollmentData.Token> toTokens(LabelValuePair[] labelValuePairs) {
        List<EBillEnrollmentData.Token> tokens = new ArrayList<>();

        if(labelValuePairs != null) {
            for (LabelValuePair pair : labelValuePairs) {
                // Pairs with a null or empty label or value are dropped. For example,
                // [{"label":"acct","value":"123"},{"label":"zip","value":""}] yields one token
                // with id acct and response values ["123"].
                if (!TextUtils.isEmpty(pair.label) && !TextUtils.isEmpty(pair.value)) {
                    EBillEnrollmentData.Value value = new EBillEnrollmentData.Value();
                    value.setValue(pair.value);
                    ArrayList<EBillEnrollmentData.Value> values = new ArrayList<>();
                    values.add(value);

                    EBillEnrollmentData.Token token = new EBillEnrollmentData.Token();
                    token.setTokenId(pair.label);
                    token.setResponseValue(values);
                    tokens.add(token);
                }
            }
        }

        return tokens;
    }

    // The payee name is placed inside a JavaScript string that is assigned to innerHTML
    private static String escapeForScript(String value) {
        // A null name yields the text null, which is then written inside the quotes and shown in
        // the spans.
        if (value == null) {
            return "null";
        }
        // htmlEncode turns quotes into entities, so the double-quoted script string can't be
        // closed early. Doubling backslashes stops a trailing one from escaping the closing quote,
        // and escaping CR and LF keeps the literal on one line. Example: a"b\ becomes a&quot;b\\.
        return TextUtils.htmlEncode(value)
                .replace("\\", "\\\\")
                .replace("\r", "\\r")
                .replace("\n", "\\n");
    }

    /**
     * Needs a non-null container. If several tokens share the id head or body, the last one wins;
     * a missing one leaves that section empty.
     */
    public final String buildHtml(String payeeName, EBillEnrollmentDataContainer container) {
        StringBuilder html = new StringBuilder();
        String head = "";
        String body = "";
        String escapedPayeeName = escapeForScript(payeeName);

        for (EBillEnrollmentData.Token token : container.getEBillEnrollmentData().getTokens()) {
            String id = token.getTokenId();

            if (id.equals("head")) {
                head = token.getDisplayLabel();
            } else if (id.equals(("body"))) {
                body = token.getDisplayLabel();
            }
        }

        // The script tag goes into the head after the head token's markup, so it loads before the
        // body is parsed.
        String customElements = buildScriptTag();

        // The inline script comes after the body markup, so the spans already exist when
        // getElementById runs. Each of payeeNameSpan1 through payeeNameSpan6 is filled only if the
        // body defines it.
        html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n")
                .append("<html><head><base target=\"_parent\">")
                .append(head)
                .append(customElements)
                .append("</head>\n<body style=\"overflow-x:hidden;padding:10px 0px 10px 0px;\">\n")
                .append(body)
                .append("\n<script type=\"text/javascript\">\n")
                .append("if(document.getElementById(\"payeeNameSpan1\")!=null){document.getElementById(\"payeeNameSpan1\").innerHTML=\"")
                .append(escapedPayeeName)
                .append("\";}\n")
                .append("if(document.getElementById(\"payeeNameSpan2\")!=null){document.getElementById(\"payeeNameSpan2\").innerHTML=\"")
                .append(escapedPayeeName)
                .append("\";}\n")
                .append("if(document.getElementById(\"payeeNameSpan3\")!=null){document.getElementById(\"payeeNameSpan3\").innerHTML=\"")
                .append(escapedPayeeName)
                .append("\";}\n")
                .append("if(document.getElementById(\"payeeNameSpan4\")!=null){document.getElementById(\"payeeNameSpan4\").innerHTML=\"")
                .append(escapedPayeeName)
                .append("\";}\n")
                .append("if(document.getElementById(\"payeeNameSpan5\")!=null){document.getElementById(\"payeeNameSpan5\").innerHTML=\"")
                .append(escapedPayeeName)
                .append("\";}\n")
                .append("if(document.getElementById(\"payeeNameSpan6\")!=null){document.getElementById(\"payeeNameSpan6\").innerHTML=\"")
                .append(escapedPayeeName)
                .append("\";}\n")
                .append("</script></body></html>");

        return html.toString();
    }

    /**
     * Returns the enrollment data's status, not a name, or an empty string when no data is set.
     * updateSubmitButton compares the result with status words.
     */
    public final String getPayeeName() {
        String payeeName = "";
        BillPayEBillEnrollmentData enrollmentData = getEnrollmentData();

        if (enrollmentData != null) {
            payeeName = enrollmentData.getStatus();
        }

        return payeeName;
    }

    public final View.OnClickListener createSubmitListener() {
        return this::submitForm;
    }

    public final String buildScriptTag() {
        final URL url = AppContext.getEnrollmentScriptUrl();

        // A null or invalid URL yields an empty string, so the page is built without the external
        // script.
        if (url != null && URLUtil.isValidUrl(url.toString())) {
            return String.format("<script type=\"text/javascript\" src=\"%s\"></script>", url);
        }

        return "";
    }

    public final void updateSubmitButton() {
        IFSButton button = binding.actionButton;
        button.setVisibility(View.VISIBLE);
        String status = getPayeeName();
        
        // Comparisons ignore case. An empty or unrecognised status, including the empty string
        // when no data is set, falls through to the Submit branch.
        if ("COMPLETE".equalsIgnoreCase(status)
                || "IN_PROCESS".equalsIgnoreCase(status)) {
            button.setText(Utils.getStringResource(R.string.ebill_enrollment_form_done_button_label));
            button.setOnClickListener(createCompleteListener());
        } else if ("ERROR".equalsIgnoreCase(status)) {
            button.setText(Utils.getStringResource(R.string.ebill_enrollment_form_ok_button_label));
            button.setOnClickListener(createCompleteListener());
        } else {
            button.setText(Utils.getStringResource(R.string.ebill_enrollment_form_submit_button_label));
            button.setOnClickListener(createSubmitListener());
        }
    }

    public final void setEnrollmentData(BillPayEBillEnrollmentData data) {
        enrollmentData = data;
    }
}
