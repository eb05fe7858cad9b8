/*
 * Fills a header from two string resources and offers phone and email contact taken from
 * FISpecificConfiguration through ConfigManager. setupContactOptions decides, channel by channel,
 * whether each button is shown, falls back to plain text for the phone number, and registers this
 * fragment as the click listener. onClick then opens the dialer or an email chooser, reading the
 * phone number or address from config again at click time.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;
import config.ConfigManager;

public class RDCNoCameraFragment extends BaseBankingFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView checkDepositUnavailableTextView = (TextView) findView(R.id.header_text1);

        // The header template from Title_CheckDepositUnavailable is filled with the
        // check_deposit_header string.
        checkDepositUnavailableTextView.setText(
                Utils.getFormattedString(R.string.Title_CheckDepositUnavailable,
                        Utils.getStringResource(R.string.check_deposit_header))
        );
        setNavigationState(0);
        setupContactOptions();

    }


    /**
     * setupContactOptions method used to setup contact options.
     * If the device can make calls the call button shows the phone label,
     * otherwise the call button and its shadow are hidden and the phone
     * number is shown as text.
     */
    public void
    setupContactOptions() {
        /*Setup Call button*/
        Button customStyleButton = (Button) findView(R.id.call);
        FISpecificConfiguration fiConfig = ConfigManager
                .getConfig(FISpecificConfiguration.class);
        String phoneLable = fiConfig.getPhone().getLabel().getString();
        String phoneNumber = fiConfig.getPhone().getPhoneNumber();
        // With a null or blank number or label, the call button and its shadow are hidden and no
        // number text is set.
        if (null == phoneNumber || phoneNumber.trim().length() <= 0
                || phoneLable == null || phoneLable.trim().length() <= 0) {
            customStyleButton.setVisibility(View.GONE);
            findView(R.id.shadow2_callus).setVisibility(View.GONE);
        } else {
            // On devices that cannot place calls, the button is hidden and the number is shown as
            // plain text instead.
            if (!ActivityUtils.canMakeCalls()) {
                customStyleButton.setVisibility(View.GONE);
                findView(R.id.shadow2_callus).setVisibility(View.GONE);
                TextView phoneNumberTextView = (TextView) findView(R.id.txt_number);
                phoneNumberTextView.setText(phoneNumber);
            } else {
                customStyleButton.setText(phoneLable);
                customStyleButton.setOnClickListener(this);
            }
        }

        /*Setup Email button*/
        String emailID = fiConfig.getEmail().getAddress();
        String emailLable = fiConfig.getEmail().getLabel().getString();
        // Email follows the same blank check but has no text fallback: the button and its shadow
        // are simply hidden.
        if (null == emailID || emailID.trim().length() <= 0 || emailLable == null
                || emailLable.trim().length() <= 0) {
            findView(R.id.email).setVisibility(View.GONE);
            findView(R.id.shadow3_email).setVisibility(View.GONE);
        } else {
            customStyleButton = (Button) findView(R.id.email);
            customStyleButton.setText(emailLable);
            customStyleButton.setOnClickListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle params) {
        rootView = wrapInflater(inflater).inflate(
                R.layout.rdc_nocamera_layout, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        /*Mark the check deposit menu item as selected*/
        SharedPrefs.putInt("currentSelectedMenuId", R.drawable.icon_drawer_check);
    }

    @Override
    public void onClick(View v) {
        int eventID = v.getId();
        if (eventID == R.id.email) {
            sendEmail();
        } else if (eventID == R.id.call) {
            String phoneNumber = ConfigManager.getConfig(FISpecificConfiguration.class)
                    .getPhone().getPhoneNumber();
            // ACTION_DIAL only opens the dialer with the trimmed number filled in; the user still
            // places the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim())));
        } else if (eventID == R.id.Btn_Logout) {
            // Logout clicks are passed to the base class handler.
            super.onClick(v);
        }
    }

    /**
     * This method is used to start Email intent
     */
    public void sendEmail() {
        FISpecificConfiguration fiConfig = ConfigManager
                .getConfig(FISpecificConfiguration.class);
        String emailId = fiConfig.getEmail().getAddress();
        Utils.logDebug("ContactUs", emailId);

        /* Start email intent */
        Intent emailTo = new Intent(Intent.ACTION_SEND);
        emailTo.setType("text/plain");
        String[] toEmail = {emailId};
        // EXTRA_EMAIL expects a String array, so the single address is wrapped; the subject and
        // body come from string resources.
        emailTo.putExtra(Intent.EXTRA_EMAIL, toEmail);
        emailTo.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.emailsub));
        emailTo.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.emailbody));
        // The chooser lets the user pick any app that handles plain-text ACTION_SEND.
        startActivity(Intent.createChooser(emailTo, "Send mail..."));
    }
}
