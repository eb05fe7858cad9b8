/*
 * A static screen with MFA security information and the institution's configured phone number.
 * When the activity is created, the number has its parentheses and dashes removed, is formatted
 * and shown. If the device can dial, the number is made tappable; if no number is configured, the
 * number row and its divider line are hidden. A tap requests CALL_PHONE with code 5 only when no
 * request is pending and the permission is denied, and otherwise dials. The permission result
 * either dials or shows a settings dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;
import config.ConfigManager;

/**
 * @description Fragment to display the static MFA security info with the phone number
 */
public class MFASecurityInfoFragment extends BaseLoginFragment {

    /**
     * This static helper lets the anonymous click listener call dialPhone on its enclosing
     * fragment.
     */
    public static void dialPhoneFromFragment(MFASecurityInfoFragment mfaSecurityInfoFragment) {
        mfaSecurityInfoFragment.dialPhone();
    }

    /**
     * @description display the phone number in the layout
     */
    public final void setupPhoneNumber() {

        returnToHome();

        String phoneNumber = ConfigManager.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();

        TextView phoneNumberTextview = (TextView) findView(R.id.txt_phnum);

        if((phoneNumber != null && phoneNumber.length() > 0)) {
            // The punctuation is stripped before formatting, so "(12)34-56" becomes "123456"
            // before Utils.formatPhoneNumber runs.
            phoneNumberTextview.setText(Utils.formatPhoneNumber(phoneNumber.replace("(", "").replace(")", "").replace("-", "")));
        // When the device cannot dial, no click listener is attached and the number is only
        // recoloured black.
        if(ActivityUtils.canDialPhone()) {
            phoneNumberTextview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // A permission request goes out only when none is pending and CALL_PHONE
                        // is denied; in every other case the number is dialed at once.
                        if (!PermissionUtils.getPermissionRequestPending()
                                && PermissionUtils.isPermissionDenied(getContext(), Manifest.permission.CALL_PHONE)) {
                            PermissionUtils.requestPermissionFromFragment(MFASecurityInfoFragment.this,
                                    Manifest.permission.CALL_PHONE,
                                    5);

                        } else {

                            dialPhoneFromFragment(MFASecurityInfoFragment.this);
                        }
                    }
            });
        } else {
                phoneNumberTextview.setTextColor(getResources().getColor(R.color.black));
            }
        } else {

            // With no configured number, both the number row and its divider line are hidden.
            View layoutNumber = (LinearLayout)findView(R.id.layout_number);
            ImageView line = (ImageView)findView(R.id.img_line);
            line.setVisibility(View.GONE);
            layoutNumber.setVisibility(View.GONE);
        }
    }

    /**
     * @description dial the number in the device
     */
    public final void dialPhone() {

        // Dials the configured number as stored, not the stripped and formatted text that is
        // displayed.
        String phoneNumber = ConfigManager.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        Utils.dialPhoneNumber(phoneNumber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Only code 5 is handled; the pending flag is cleared first, then the app dials if every
        // permission was granted, or else shows the settings dialog.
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

        setupPhoneNumber();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = wrapInflater(inflater).inflate(R.layout.mfa_static_info_layout, null);
        return rootView;

    }

    @Override
    public boolean onHelpPressed() {
        // Returning true marks the help press as handled after dialog 113 is requested.
        showDialogForId(113);
        return true;
    }
}
