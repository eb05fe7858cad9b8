/*
 * Shows the final outcome of an MFA out-of-band approval, taken from the host intent's
 * "mfaKeySuccess" string extra. When the activity is created, loadStatusFromIntent stores that
 * string and calls bindStatusViews, which hides the header image and fills or hides the configured
 * phone-number row. bindStatusViews then switches the heading, info text and single button for the
 * ACCEPTED, DENIED or EXCEEDED status and records a matching analytics state. The accepted button
 * starts the login flow behind a wait dialog, while the denied and exceeded buttons log out.
 * Tapping the phone number dials it, first asking for CALL_PHONE with request code 5, which
 * onRequestPermissionsResult matches.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;
import config.ConfigManager;
import tracking.AnalyticsTracker;

/**
 * @description Fragment to display the polling status response of the MFA Out of band
 */
public class MFAOOBStatusFragment extends BaseLoginFragment {

    /**
     * Assigned only when the host intent carries the "mfaKeySuccess" extra, and read by
     * bindStatusViews to pick one of the three layouts.
     */
    public String mfaStatus;
    /**
     * Shared by the denied and exceeded states, so both of their buttons end the session through
     * logout.
     */
    public final View.OnClickListener retryClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            logout();
        }
    };
    /**
     * Set on the button only in the accepted state; the wait-message id is set before dialog 102
     * is requested, and the login flow then starts while that dialog is showing.
     */
    public android.view.View.OnClickListener goToAccountClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setRequestId(R.string.Please_wait);
            showDialogById(102);
            startLoginFlow();
        }
    };

    /**
     * The extra must be read before bindStatusViews, because that method branches on mfaStatus.
     */
    public final void loadStatusFromIntent(){

        if(getHostIntent().hasExtra("mfaKeySuccess")) {
            mfaStatus=  getHostIntent().getStringExtra("mfaKeySuccess");
        }

        bindStatusViews();
        setToolbarVisible(false);
    }

    /**
     * @description dial the number in the device
     */
    public final void dialPhone() {

        // Reads the raw configured number on each call rather than the formatted text shown in
        // txt_phnum.
        String phoneNumber = ConfigManager.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        Utils.dialPhoneNumber(phoneNumber);

    }

    /**
     * @description display the success layout with go to account option
     */
    public void showAcceptedState() {

        // These lookups have no null checks, so this method assumes the inflated layout holds all
        // of these views.
        Button homeAdaptiveButton = (Button) findView(R.id.btn_common);
        TextView headingTextView = (TextView) findView(R.id.txt_header_text);
        TextView infoTextView = (TextView) findView(R.id.txt_info);
        ImageView headerImageView = (ImageView) findView(R.id.img_header);
        homeAdaptiveButton.setOnClickListener(goToAccountClickListener);
        homeAdaptiveButton.setText(R.string.mfa_go_to_account);

        headingTextView.setText(R.string.mfa_success);
        // The resource text goes through Html.fromHtml so that any markup in it is rendered rather
        // than shown literally.
        infoTextView.setText(Html.fromHtml(Utils.getStringResource(R.string.mfa_important_info_1)));
        // The header image is only made visible here; bindStatusViews hides it first, so the
        // denied and exceeded states never show it.
        headerImageView.setVisibility(View.VISIBLE);
        ((LinearLayout)findView(R.id.layout_number)).setVisibility(View.GONE);
    }

    /**
     * @description display the denied layout with log in again option
     */
    public void showDeniedState(Button homeAdaptiveButton,
                                  TextView headingTextView, TextView infoTextView) {

        // The denied state turns the shared button into a log-in-again action and shows the
        // attention icon in place of the header image.
        homeAdaptiveButton.setOnClickListener(retryClickListener);
        homeAdaptiveButton.setText(R.string.mfa_log_in_again);
        headingTextView.setText(R.string.mfa_login_denied);
        infoTextView.setText(R.string.mfa_denied_access);
        ((ImageView) findView(R.id.img_attention)).setVisibility(View.VISIBLE);

    }

    /**
     * @description display the exceeded layout with log in again option
     */
    public void showExceededState(Button homeAdaptiveButton,
                                    TextView headingTextView, TextView infoTextView) {

        // The exceeded state has the same button behaviour as the denied state; only the heading
        // and info strings differ.
        homeAdaptiveButton.setOnClickListener(retryClickListener);
        homeAdaptiveButton.setText(R.string.mfa_log_in_again);
        headingTextView.setText(R.string.mfa_to_many_attempt);
        infoTextView.setText(R.string.mfa_login_again_info);
        ((ImageView) findView(R.id.img_attention)).setVisibility(View.VISIBLE);

    }

    /**
     * @description setup layout for various status
     */
    public final void bindStatusViews() {

        // Runs before any view is bound, ahead of the status switch.
        returnToHome();

        Button homeAdaptiveButton = (Button) findView(R.id.btn_common);
        TextView headingTextView = (TextView) findView(R.id.txt_header_text);
        TextView infoTextView = (TextView) findView(R.id.txt_info);
        String phoneNumber = ConfigManager.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        TextView phoneTextview = (TextView) findView(R.id.txt_phnum);
        ImageView headerImageView = (ImageView) findView(R.id.img_header);
        // Null-checked so that a layout without the header image or number row is skipped rather
        // than touched.
        if(null !=  headerImageView) {
            headerImageView.setVisibility(View.GONE);
        }
        if(findView(R.id.layout_number) != null) {

            LinearLayout layout_number =(LinearLayout) findView(R.id.layout_number);
            // A null or empty configured number hides the whole number row; otherwise the
            // formatted number is shown.
            if(phoneNumber != null && phoneNumber.length() > 0){
                phoneTextview.setText(Utils.formatPhoneNumber(phoneNumber));
            // When the device cannot dial, no click listener is attached and the number is only
            // recoloured black.
            if (ActivityUtils.canDialPhone()) {
               phoneTextview.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {

                   // Dials at once when a permission request is already pending or CALL_PHONE is
                   // not denied; otherwise it asks for the permission with code 5, and dialing
                   // then continues in onRequestPermissionsResult.
                   if (PermissionUtils.getPermissionRequestPending()
                           || !PermissionUtils.isPermissionDenied(getContext(), Manifest.permission.CALL_PHONE)) {
                       dialPhone();
                   } else {
                       PermissionUtils.requestPermissionFromFragment(MFAOOBStatusFragment.this,
                               Manifest.permission.CALL_PHONE,
                               5);
                   }
               }
           });
               } else {
                     phoneTextview.setTextColor(getResources().getColor(R.color.black));
                   }
            } else {
                layout_number.setVisibility(View.GONE);
            }
        }

        // Matching ignores case, so "accepted" selects the accepted layout; any other value leaves
        // the default texts with the header image hidden and sends no analytics state.
        if(mfaStatus.equalsIgnoreCase("ACCEPTED")) {
            showAcceptedState();
            AnalyticsTracker.trackState(IfsAppState.MFA_SUCCESS);
        } else if(mfaStatus.equalsIgnoreCase("DENIED")) {
            showDeniedState(homeAdaptiveButton, headingTextView, infoTextView);
            AnalyticsTracker.trackState(IfsAppState.MFA_LOGIN_DENIED);
        } else if(mfaStatus.equalsIgnoreCase("EXCEEDED")) {
            showExceededState(homeAdaptiveButton, headingTextView, infoTextView);
            AnalyticsTracker.trackState(IfsAppState.MFA_TOO_MANY_INVALID);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Only code 5 is handled here; the pending flag is cleared whatever the user chose, then
        // the app dials if every permission was granted, or else shows the settings dialog
        // explaining the phone-call permission.
        if (requestCode == 5) {
            PermissionUtils.setPermissionRequestPending(false);
            if (PermissionUtils.allGranted(grantResults)) {
               dialPhone();
            } else {
                PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
            }
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadStatusFromIntent();
        // Runs after the views are bound for the status.
        destroyPriorScreens(4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, and the view is kept in rootView for the findView calls.
        rootView = wrapInflater(inflater).inflate(R.layout.mfa_response_layout, null);
        return rootView;

    }

}
