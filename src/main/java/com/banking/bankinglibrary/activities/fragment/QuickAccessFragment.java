/*
 * Shows the quick-access screen: one card with rows for quick balance on this device and for
 * wearable settings, and a second card with an account sort option. Each row or option opens its
 * own settings activity when clicked. configureCardLayout runs when the activity is created and
 * sets header visibility, card styling and which row groups are shown and clickable. onResume
 * refreshes the status texts and the sort option, so values changed in the opened activities
 * appear on return. useNewLayout switches typefaces, colors, capitalization and margins to the
 * branded style.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import app.session2.AppSession;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSortingActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity;

/**
 * A {@link BaseBankingFragment} to host quickAccess info to
 * help the customer access the Quick Balance and Wear settings.
 */
public class QuickAccessFragment extends BaseBankingFragment {

    /**
     * True only when Utils.isAutoEnrollEnabled() holds and the session's isTinEnabled() does not;
     * it is read once at construction, so later changes to either are not seen by this instance.
     */
    public boolean useNewLayout = Utils.isAutoEnrollEnabled() && !AppSession.getInstance().isTinEnabled();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and mapped to navigateBack; every other key goes to the base
                // class.
                navigateBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = wrapInflater(inflater).inflate(R.layout.quick_access_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureCardLayout();
    }

    public final void configureCardLayout() {
        // The header shows only for a logged-in user on the old layout.
        if (isUserLoggedIn() && !useNewLayout) {
            setHeaderVisibility(View.VISIBLE);
        } else {
            setHeaderVisibility(View.GONE);
        }

        CardView qbCardView = findViewById(R.id.qb_cardview);
        ViewGroup.MarginLayoutParams cardViewWithMargins;
        cardViewWithMargins = (ViewGroup.MarginLayoutParams) qbCardView.getLayoutParams();
        // The new layout applies the branded corner radius and removes elevation when branding
        // disables it. It zeroes the side margins, and in landscape replaces them through
        // setMargins with the tablet margin left and right, a large top margin and a zero bottom
        // margin.
        if (useNewLayout) {
            BrandingStyles branding = BrandingStyles.INSTANCE;
            qbCardView.setRadius(branding.getCardCornerRadius());
            if (!branding.isCardElevationEnabled()) {
                qbCardView.setCardElevation(qbCardView.getContext().getResources().getDimension(R.dimen.zero_elevation));
            }
            cardViewWithMargins.setMarginStart(0);
            cardViewWithMargins.setMarginEnd(0);
            // Add the margins in landscape
            if (Utils.isLandscape()) {
                int margin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
                int topMargin = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
                cardViewWithMargins.setMargins(margin, topMargin, margin,0);
            }
        }
        // Groups are bound once here, while their status texts are refreshed on every resume.
        bindCurrentDeviceGroup();
        bindAndroidWearGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindCurrentDeviceState();
        bindAndroidWearState();
        bindSortOption();
    }

    /**
     * Bind the sort info to the sort widget cardview
     */
    public final void bindSortOption() {
        final TextView sortOption = findViewById(R.id.qb_sort_option);
        final QuickBalanceHelper quickBalanceHelper = QuickBalanceHelper.getInstance();
        CardView qbCardView = findViewById(R.id.qb_cardview_account_list);
        BrandingStyles branding = BrandingStyles.INSTANCE;
        // The sort card's radius and elevation follow branding in both layouts, while the main
        // card is styled only in the new layout.
        qbCardView.setRadius(branding.getCardCornerRadius());
        if (!branding.isCardElevationEnabled()) {
            qbCardView.setCardElevation(qbCardView.getContext().getResources().getDimension(R.dimen.zero_elevation));
        }
        ViewGroup.MarginLayoutParams cardViewWithMargins;

        cardViewWithMargins = (ViewGroup.MarginLayoutParams) qbCardView.getLayoutParams();
        if (useNewLayout) {
            cardViewWithMargins.setMarginStart(0);
            cardViewWithMargins.setMarginEnd(0);
            // Add the margins in landscape
            if (Utils.isLandscape()) {
                int margin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
                int topMargin = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
                cardViewWithMargins.setMargins(margin, topMargin, margin,0);
            }
        }
        // The sort option is shown and clickable only for a logged-in user with quick balance
        // enabled and either quick balance or the wear permission on; otherwise it is hidden. This
        // runs on each resume, so toggles made in the settings screens take effect on return.
        if (isUserLoggedIn() && quickBalanceHelper.isEnabledForCurrentUser()
                && (quickBalanceHelper.isQuickBalanceOn() || quickBalanceHelper.isWearPermissionOn())) {
            if (useNewLayout) {
                String capitalized = Utils.capitalizeFirst(Utils.getStringResource(R.string.qb_account_order_label));
                sortOption.setText(capitalized);
                sortOption.setTypeface(branding.getTypeface());
                sortOption.setTextColor(branding.getTextColor());
            }
            sortOption.setVisibility(View.VISIBLE);
            sortOption.setOnClickListener(QuickAccessFragment.this);
        } else {
            sortOption.setVisibility(View.GONE);
        }
    }

    public final void bindCurrentDeviceState() {
        TextView currentDeviceStatusTextView = findViewById(R.id.qb_current_device_state);
        String currentDeviceStatusText = QuickBalanceHelper.getInstance().getQuickBalanceStatusText();
        if (useNewLayout) {
            BrandingStyles branding = BrandingStyles.INSTANCE;
            currentDeviceStatusTextView.setTypeface(branding.getTypeface());
            currentDeviceStatusTextView.setTextColor(branding.getTextColor());
        }
        currentDeviceStatusTextView.setText(currentDeviceStatusText);
        // The status text also becomes the content description, so screen readers announce the
        // current state.
        currentDeviceStatusTextView.setContentDescription(currentDeviceStatusText);
    }

    public final void bindAndroidWearState() {
        TextView androidWearStatusTextView = findViewById(R.id.qb_android_wear_state);
        if (useNewLayout) {
            BrandingStyles branding = BrandingStyles.INSTANCE;
            androidWearStatusTextView.setTypeface(branding.getTypeface());
            androidWearStatusTextView.setTextColor(branding.getTextColor());
        }
        // Same pattern as bindCurrentDeviceState, here for the wearable status.
        String androidWearStatusText = QuickBalanceHelper.getInstance().getWearStatusText();
        androidWearStatusTextView.setText(androidWearStatusText);
        androidWearStatusTextView.setContentDescription(androidWearStatusText);
    }

    @Override
    public void onClick(View v) {
        // A feature's row and its status view lead to the same activity, because
        // setGroupClickListeners attaches this fragment to every view a group references. Features
        // are marked known only for a logged-in user, before the settings activity starts.
        int id = v.getId();
        if (id == R.id.qb_current_device_row || id == R.id.qb_current_device_state) {
            // Mark the quick balance and sort features as known features
            if (isUserLoggedIn()) {
                Utils.markFeatureKnown("quick_balance_feature");
                Utils.markFeatureKnown("quick_balance_sort_feature");
            }
            startActivity(new Intent(getHostActivity(), QuickBalanceSettingsActivity.class));
        } else if (id == R.id.qb_android_wear_row || id == R.id.qb_android_wear_state) {
            if (isUserLoggedIn()) {
                Utils.markFeatureKnown("wear_feature");
            }

            startActivity(new Intent(getHostActivity(), AndroidWearSettingsActivity.class));
        } else if (id == R.id.qb_sort_option) {
            startActivity(new Intent(getHostActivity(), QuickBalanceSortingActivity.class));
        }
    }

    public final void setGroupClickListeners(Group group) {
        // A constraint Group only controls visibility, so the click listener is set on each
        // referenced view by its id.
        for (int id : group.getReferencedIds()) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public final void bindAndroidWearGroup() {
        Group androidWearGroup = findViewById(R.id.qb_android_wear_group);
        TextView androidWearRow = findViewById(R.id.qb_android_wear_row);
        if (useNewLayout) {
            BrandingStyles branding = BrandingStyles.INSTANCE;
            androidWearRow.setTypeface(branding.getTypeface());
            androidWearRow.setTextColor(branding.getTextColor());
        }
        // The wear group is visible and clickable only when isWearEnabled() holds; a hidden group
        // gets no listeners in this call.
        if (QuickBalanceHelper.getInstance().isWearEnabled()) {
            androidWearGroup.setVisibility(View.VISIBLE);
            setGroupClickListeners(androidWearGroup);
        } else {
            androidWearGroup.setVisibility(View.GONE);
        }
    }

    public final void bindCurrentDeviceGroup() {
        Group currentDeviceGroup = findViewById(R.id.qb_current_device_group);
        TextView currentDeviceRow = findViewById(R.id.qb_current_device_row);
        // In the new layout the shown text is capitalized, but the content description uses the
        // original string.
        if (useNewLayout) {
            // Capitalize the quick balance text
            String value = Utils.capitalizeFirst(Utils.getStringResource(R.string.qb_text));
            currentDeviceRow.setText(value);
            currentDeviceRow.setContentDescription(Utils.getStringResource(R.string.qb_text));
            BrandingStyles branding = BrandingStyles.INSTANCE;
            currentDeviceRow.setTypeface(branding.getTypeface());
            currentDeviceRow.setTextColor(branding.getTextColor());
        } else {
            currentDeviceRow.setText(Utils.getStringResource(R.string.qb_current_device));
            currentDeviceRow.setContentDescription(Utils.getStringResource(R.string.qb_current_device));
        }

        // Visibility and clickability of the current-device group follow isQuickBalanceEnabled2().
        if (QuickBalanceHelper.getInstance().isQuickBalanceEnabled2()) {
            currentDeviceGroup.setVisibility(View.VISIBLE);
            setGroupClickListeners(currentDeviceGroup);
        } else {
            currentDeviceGroup.setVisibility(View.GONE);
        }
    }
}
