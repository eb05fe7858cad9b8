/*
 * Shows a post-login disclosure (secondary disclosure, E-SIGN or TCPA) in a WebView and sends the
 * user's accept or decline to the server. onCreate reads the condition type from the arguments and
 * picks the URL from FeatureFlags2. onActivityCreated restores the accepted flag, styles the
 * buttons, and then either loads the page or shows a type-specific error dialog. The buttons set
 * the shared `accepted` flag and submit a request through handleInfoObjLoading. The reply reaches
 * dispatchMessage, which reads `accepted` to either report the condition HANDLED to a
 * PostLoginListener activity or end the session. Back presses open a start-over dialog whose
 * confirmation closes the disclosure.
 */
package com.banking.bankinglibrary.activities.fragment;

import am.h_2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.DisclosureStatusInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AlertDialogUtils;
import com.banking.bankinglibrary.utils.FeatureFlags2;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.button.MaterialButton;

import java.net.URL;

import listeners.ActionBarListener;
import listeners.PostLoginListener;
import app.session2.AppSession;
import tracking.AnalyticsTracker;

public class DisclosureFragment extends BaseBankingFragment {
    public WebView webView;
    /**
     * Read from the POST_LOGIN_CONDITION_TYPE argument, this chooses the URL, analytics, dialogs
     * and request in every branch below. If there are no arguments it stays null, and then none of
     * the type comparisons match.
     */
    public PostLoginCondition.PostLoginConditionType conditionType;
    /**
     * Set true by the accept button and false by a confirmed decline or reject. It is reset to
     * false once a successful reply is handled. dispatchMessage and handleErrorMessage read it to
     * choose between finishing the condition and closing the session.
     */
    public boolean accepted;
    /**
     * Chosen in onCreate by condition type and loaded by setupWebView when Utils.isValidUrl
     * accepts it.
     */
    public URL disclosureUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is stored as a Serializable enum, so it is cast back to the condition
            // type.
            conditionType = (PostLoginCondition.PostLoginConditionType) bundle.getSerializable("POST_LOGIN_CONDITION_TYPE");
        }

        if (getActivity() instanceof ActionBarListener) {
            ((ActionBarListener) getActivity()).setActionBarTitle(FeatureFlags2.getTitleForCondition(conditionType));
            // Secondary disclosures use their own URL, while E-SIGN and TCPA take the CONTENT_URL
            // remedy for the matching profile status.
            if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
                disclosureUrl = FeatureFlags2.getSecondaryDisclosureUrl();
            } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                disclosureUrl = FeatureFlags2.getRemedyContentUrl(ProfileStatus.ProfileStatusType.ESIGN, ProfileStatus.Remedy.RemedyType.CONTENT_URL);
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                disclosureUrl = FeatureFlags2.getRemedyContentUrl(ProfileStatus.ProfileStatusType.TCPA, ProfileStatus.Remedy.RemedyType.CONTENT_URL);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = wrapInflater(inflater);
        View view = inflater.inflate(R.layout.disclosure_layout, container, false);
        rootView = view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is restored before initViews and setupWebView so that a reply handled after
        // recreation still sees the user's choice; onSaveInstanceState writes it under this key.
        if (savedInstanceState != null) {
            accepted = savedInstanceState.getBoolean("disclosure_status");
        }
        initViews();
        setupWebView(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initViews() {
        webView = (WebView) findView(R.id.sso_browser);
        MaterialButton dismissBtn = (MaterialButton) findView(R.id.disclosure_decline);
        Button acceptBtn = (Button) findView(R.id.disclosure_accept);

        // ColorStateList uses the first state set that matches. Enabled gets the branding color,
        // disabled gets the tertiary background, and the empty set is the fallback for any other
        // state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{}
        };

        int[] colors = new int[]{
                BrandingColors.getButtonColor(),
                Utils.getColorById(R.color.tertiary_button_background),
                BrandingColors.getButtonColor()
        };

        ColorStateList strokeList = new ColorStateList(states, colors);
        dismissBtn.setTextColor(BrandingColors.getButtonColor());
        dismissBtn.setStrokeColor(strokeList);

        acceptBtn.setBackgroundColor(BrandingColors.getButtonColor());
        acceptBtn.setTextColor(BrandingColors.getButtonTextColor());

        // Both buttons route to onClick below, which tells them apart by view id.
        dismissBtn.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // The client shows and removes the loading dialog around page loads and turns load errors
        // or 404 titles into error dialogs.
        webView.setWebViewClient(new DisclosureWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The WebView is made visible only when setupWebView loads a valid URL or restores a saved
        // page.
        webView.setVisibility(View.GONE);
    }

    /**
     * On recreation only the saved WebView state is used, with no reload and no analytics. On a
     * fresh start the URL is loaded, or an error dialog is shown if the URL is invalid.
     */
    public final void setupWebView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // restoreState returns null when nothing could be restored; the WebView then stays
            // GONE as set by initViews.
            if (webView.restoreState(savedInstanceState) != null) {
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            webView.setWebViewClient(new DisclosureWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            if (Utils.isValidUrl(disclosureUrl)) {
                webView.loadUrl(disclosureUrl.toString());
                webView.setVisibility(View.VISIBLE);
                // The state is tracked for E-SIGN and TCPA only; a secondary disclosure loads
                // without tracking.
                if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_ESIGN_DISCLOSURE);
                } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_TCPA_DISCLOSURE);
                }
            } else {
                if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
                    // The error dialog cannot be cancelled, so its OK button (onOkClicked) ends
                    // the session and closes the screen.
                    createErrorDialog(null, R.string.terms_and_conditions_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                    createErrorDialog(Utils.getStringResource(R.string.esign_empty_url_title),
                            R.string.esign_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                    createErrorDialog(null, R.string.tcpa_empty_url_msg).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while the fragment is resumed and is removed again in
        // onPause.
        Utils.getCachedInstance().registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.getCachedInstance().unregisterListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.disclosure_accept) {
            // `accepted` is set before submitting because submitDisclosureStatus sends this flag,
            // and dispatchMessage reads it when the reply arrives.
            accepted = true;
            if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
                submitCustomerDisclosure(FiCustomerDisclosureInfoObj.ACCEPT_DISCLOSURE);
            } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                submitDisclosureStatus(ProfileStatus.ProfileStatusType.ESIGN);
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                submitDisclosureStatus(ProfileStatus.ProfileStatusType.TCPA);
            }
        } else if (viewId == R.id.disclosure_decline) {
            // A decline only opens a confirmation dialog; nothing is sent until the user confirms
            // in onRejectConfirmed or onDeclineConfirmed.
            if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
                createRejectDialog().show();
            } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                createDeclineDialog(R.string.esign_reject_msg, IfsAppEvent.ESIGN_DISCLOSURE_DECLINED).show();
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                createDeclineDialog(R.string.tcpa_reject_msg, IfsAppEvent.TCPA_DISCLOSURE_DECLINED).show();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Builds the E-SIGN/TCPA decline confirmation. Its positive button passes the given analytics
     * event to onDeclineConfirmed, and the negative button only dismisses.
     */
    public Dialog createDeclineDialog(int messageId, IfsAppEvent analyticsEvent) {
        final String message = Utils.getStringResource(messageId);
        final String title = Utils.getStringResource(R.string.AlertTitle_Confirmation);
        AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityUtils.getSafeActivity(getActivity()));
        dialog.setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.Btn_decline_text, (di, i) -> onDeclineConfirmed(analyticsEvent, di, i))
                .setNegativeButton(R.string.Btn_dismiss_text, this::onDismissClicked);

        return dialog.create();
    }

    /**
     * A null or empty title falls back to AlertTitle_Sorry. The dialog cannot be cancelled or
     * closed by an outside touch, so OK is the only way out, and OK ends the session.
     */
    public Dialog createErrorDialog(String title, int messageId) {
        final String message = Utils.getStringResource(messageId);
        AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityUtils.getSafeActivity(getActivity()));
        if (TextUtils.isEmpty(title)) {
            title = Utils.getStringResource(R.string.AlertTitle_Sorry);
        }
        dialog.setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.AlertButton_OK, this::onOkClicked);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView state saved here is what setupWebView restores on recreation.
        webView.saveState(outState);
        outState.putBoolean("disclosure_status", accepted);
        outState.putBoolean("DISCLOSURES_LOADING_STATUS", accepted);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Every branch first removes the loading dialog. Only messages with arg1 2002 are handled
        // here; all others go to the superclass.
        if (msg.arg1 != 2002) {
            dismissDialog();
            super.dispatchMessage(msg);
        } else {
            switch (msg.arg2) {
                // Example: the secondary disclosure is accepted (accepted = true) and a reply
                // comes back with arg2 1050, so finishSecondaryDisclosure runs. After a reject,
                // the same reply ends the session through closeDisclosure.
                case 1050:
                    dismissDialog();
                    if (accepted) {
                        finishSecondaryDisclosure();
                    } else {
                        closeDisclosure();
                    }
                    break;
                // With arg2 1092, an accepted E-SIGN or TCPA status calls completeDisclosure with
                // the current type, and a confirmed decline (accepted = false) closes the
                // disclosure.
                case 1092:
                    dismissDialog();
                    if (accepted) {
                        completeDisclosure(conditionType);
                    } else {
                        closeDisclosure();
                    }
                    break;
                // Any other arg2 only removes the loading dialog and leaves the screen open.
                default:
                    dismissDialog();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and opens the start-over dialog instead of leaving the screen;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showStartOverDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onBackPressed() {
        showStartOverDialog();
        return true;
    }

    @Override
    public void handleErrorMessage(Message msg) {
        AppSession.getInstance().getError(msg.arg2);
        // An error with arg2 1050 still finishes the secondary disclosure when the user had
        // accepted; if the user had not accepted, nothing more happens. Other codes get the
        // superclass handling.
        if (msg.arg2 != 1050) {
            super.handleErrorMessage(msg);
        } else if (accepted) {
            finishSecondaryDisclosure();
        }
    }

    /**
     * This is the shared exit for decline replies, start-over confirmation and the SSL error
     * dialog. It ends the session (false) and then finishes the screen.
     */
    public final void closeDisclosure() {
        finishSession(false);
        finishScreen();
    }

    /**
     * When the E-SIGN or TCPA decline popup is confirmed
     */
    private void onDeclineConfirmed(IfsAppEvent analyticsEvent, DialogInterface dialog, int which) {
        // With `accepted` set to false, submitDisclosureStatus sends a declined status, and the
        // reply with arg2 1092 leads to closeDisclosure.
        accepted = false;
        AnalyticsTracker.trackEvent(analyticsEvent);
        if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
            submitDisclosureStatus(ProfileStatus.ProfileStatusType.ESIGN);
        } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
            submitDisclosureStatus(ProfileStatus.ProfileStatusType.TCPA);
        }
    }

    /**
     * When the decline popup is dismissed
     */
    private void onDismissClicked(DialogInterface dialog, int which) {
        dismissDialog();
    }

    /**
     * When action disclosure is rejected
     */
    private void onRejectConfirmed(DialogInterface dialog, int which) {
        // `accepted` is cleared before sending REJECT_DISCLOSURE, so the reply with arg2 1050
        // closes the disclosure instead of finishing it.
        accepted = false;
        submitCustomerDisclosure(FiCustomerDisclosureInfoObj.REJECT_DISCLOSURE);
    }

    private void onRejectCancelClicked(DialogInterface dialog, int which) {
        dismissDialog();
    }

    /**
     * Dismisses the disclosure page
     */
    private void onOkClicked(DialogInterface dialog, int which) {
        // These are the same two steps as closeDisclosure, ending the session and then closing the
        // screen.
        finishSession(false);
        finishScreen();
    }

    public void showStartOverDialog() {
        // The confirm event is handled by onConfirmationEvent and the cancel event by
        // onRejectionEvent below.
        DialogFragment fragment = AlertDialogFragment.newInstance(
                Utils.getStringResource(R.string.AlertTitle_Are_you),
                Utils.getStringResource(R.string.mfa_start_over_msg),
                Utils.getStringResource(R.string.mfa_start_over),
                new DialogConfirmationEvent(),
                Utils.getStringResource(R.string.ActionSheetButton_Cancel),
                new DialogRejectionEvent());
        fragment.setCancelable(true);
        // The dialog is tagged with this class name in the fragment manager.
        fragment.show(getFragmentManager(), getClass().getName());
    }

    @h_2
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        closeDisclosure();
    }

    @h_2
    public void onRejectionEvent(DialogRejectionEvent event) {

    }

    /**
     * Builds the secondary-disclosure reject confirmation. Yes sends the rejection through
     * onRejectConfirmed, and No only dismisses the dialog.
     */
    public Dialog createRejectDialog() {
        final String message = Utils.getStringResource(R.string.terms_and_conditions_reject_msg);
        final String title = Utils.getStringResource(R.string.AlertTitle_Confirmation);
        AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityUtils.getSafeActivity(getActivity()));
        dialog.setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.AlertButton_Yes, (di, i) -> this.onRejectConfirmed(di, i))
                .setNegativeButton(R.string.AlertButton_No, (di, i) -> this.onRejectCancelClicked(di, i));
        return dialog.create();
    }

    /**
     * The request carries the FI id from resources, the product user GUID as customer id, and the
     * accept or reject action. When the GUID is null nothing is sent, so no reply reaches
     * dispatchMessage for this action.
     */
    public final void submitCustomerDisclosure(String disclosureAction) {
        String ficid = Utils.getStringResource(R.string.fiid);
        String productGuid = AppSession.getInstance().getProductUserGuid();

        FiCustomerDisclosureInfoObj disclosureInfoObj;
        disclosureInfoObj = new FiCustomerDisclosureInfoObj();
        disclosureInfoObj.setFIID(ficid);
        disclosureInfoObj.setFICustomerId(productGuid);
        disclosureInfoObj.setDisclosure(disclosureAction);
        if (productGuid != null) {
            submitRequest(disclosureInfoObj);
        }
    }

    public final void submitDisclosureStatus(ProfileStatus.ProfileStatusType statusType) {
        // If there is no Disclosure configured for the status type, the method returns without
        // sending anything. The request carries the current `accepted` flag, so the same method
        // serves both accept and decline, and callers must set the flag first.
        Disclosure disclosure = FeatureFlags2.getDisclosureForStatus(statusType);
        if (disclosure == null) {
            return;
        }
        DisclosureStatusInfoObj disclosureInfoObj;
        disclosureInfoObj = new DisclosureStatusInfoObj(disclosure, accepted);

        submitRequest(disclosureInfoObj);
    }

    /** Sends the answer with the loading dialog up; its reply comes to dispatchMessage. */
    private void submitRequest(BaseInfoObj infoObj) {
        handleInfoObjLoading(infoObj);
    }

    /**
     * Tracks the accepted condition and reports it to the activity as handled
     */
    public final void completeDisclosure(PostLoginCondition.PostLoginConditionType type) {
        // The flag is reset so a later reply does not reuse this acceptance. Success is tracked
        // for E-SIGN and TCPA types, including their _NEW variants, before the activity is told
        // the condition is HANDLED.
        accepted = false;
        if (PostLoginCondition.PostLoginConditionType.E_SIGN == type || PostLoginCondition.PostLoginConditionType.E_SIGN_NEW == type) {
            AnalyticsTracker.trackEvent(IfsAppEvent.ESIGN_DISCLOSURE_SUCCESS);
        } else if (PostLoginCondition.PostLoginConditionType.TCPA == type || PostLoginCondition.PostLoginConditionType.TCPA_NEW == type) {
            AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_ACCEPT);
        }

        if (getActivity() instanceof PostLoginListener) {
            ((PostLoginListener) getActivity()).onPostLoginCondition(type, PostLoginCondition.PostLoginConditionStatus.HANDLED);
        }
    }

    public final void finishSecondaryDisclosure() {
        // The activity is notified and the fragment is removed only if the activity is a
        // PostLoginListener. commitAllowingStateLoss lets the removal go through even after the
        // activity state has been saved.
        accepted = false;
        if (getActivity() instanceof PostLoginListener) {
            ((PostLoginListener) getActivity()).onPostLoginCondition(PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE, PostLoginCondition.PostLoginConditionStatus.HANDLED);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Returning false from shouldOverrideUrlLoading keeps link navigation inside this WebView.
     */
    public class DisclosureWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Dialog 102 is shown when each page starts and removed again in onPageFinished.
            showDialog(102);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error shows the same type-specific error dialog as an invalid URL, and its OK
            // button ends the session.
            if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == getConditionType(DisclosureFragment.this)) {
                createErrorDialog(null, R.string.terms_and_conditions_empty_url_msg).show();
            } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == getConditionType(DisclosureFragment.this)) {
                createErrorDialog(Utils.getStringResource(R.string.esign_empty_url_title),
                        R.string.esign_empty_url_msg).show();
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == getConditionType(DisclosureFragment.this)) {
                createErrorDialog(null, R.string.tcpa_empty_url_msg).show();
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
            // The SSL error dialog's button closes the disclosure and the session through
            // dismissDisclosure.
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                dialog.dismiss();
                dismissDisclosure(DisclosureFragment.this);
            };
            AlertDialogUtils.showSslErrorDialog(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, onClickListener);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            removeDialog(102);
            if (view.getTitle() != null) {
                // A page whose title contains "404" is treated as a failed load and gets the same
                // error dialog as onReceivedError.
                if (view.getTitle().contains("404")) {
                    if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == getConditionType(DisclosureFragment.this)) {
                        createErrorDialog(null, R.string.terms_and_conditions_empty_url_msg).show();
                    } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == getConditionType(DisclosureFragment.this)) {
                        createErrorDialog(Utils.getStringResource(R.string.esign_empty_url_title),
                                R.string.esign_empty_url_msg).show();
                    } else if (PostLoginCondition.PostLoginConditionType.TCPA == getConditionType(DisclosureFragment.this)) {
                        createErrorDialog(null, R.string.tcpa_empty_url_msg).show();
                    }
                }
            }
        }
    }

    /**
     * Static helpers let the inner WebViewClient reach the fragment's conditionType and
     * closeDisclosure.
     */
    public static void dismissDisclosure(DisclosureFragment fragment) {
        fragment.closeDisclosure();
    }

    public static PostLoginCondition.PostLoginConditionType getConditionType(DisclosureFragment fragment) {
        return fragment.conditionType;
    }
}
