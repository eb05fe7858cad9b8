/*
 * Shows the confirmation screen after a transfer. The from and to accounts and the amount come
 * from intent extras, the confirmation text comes from a session data container, and two buttons
 * lead to another transfer or to account details. onCreate picks the modern or classic layout from
 * a feature flag, and the modern path also loads a light branding theme that
 * styleConfirmationViews applies last, over what populateConfirmation set. When app ratings are
 * enabled in configuration, the fragment logs a transfer event with EventCounter, registers itself
 * and its activity there, builds its dialog in onCreateDialog and releases it in onDestroy.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import routing.HomePageRouter;
import app.session2.AppSession;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.banking.bankinglibrary.components.EventCounter;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.button.MaterialButton;

import config.ConfigManager;
import config.ConfigProvider;

import callbacks.DialogListener;

public class TransferDetailFragment extends HiltInjectableFragment implements DialogListener {

    @javax.inject.Inject
    public HomePageRouter transferConfig;

    /**
     * Set only in the modern-UI branch of onCreateView; the styling methods dereference it, so
     * they must run only when useModernUi is true.
     */
    public BrandingTheme brandingTheme;

    /**
     * Decided once in onCreate and read by onCreateView and styleConfirmationViews, so the layout
     * and its styling always agree.
     */
    public boolean useModernUi = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which picks the layout from this flag.
        useModernUi = Utils.isModernUiFeatureEnabled("Transfers");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if ( useModernUi ) {
            rootView = wrapInflater(inflater).inflate(R.layout.transfer_detail_layout_modern_ui, null);
            // Only this branch loads a theme; the classic layout leaves brandingTheme null.
            brandingTheme = MUIBrandingManager.INSTANCE.getBrandingTheme(MUIBrandingManager.PreferredTheme.LIGHT);

        } else {
            rootView = wrapInflater(inflater).inflate(R.layout.transfer_detail_layout, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Released under the same configuration check that set it up in onActivityCreated.
        if (ConfigManager.getConfig(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
            EventCounter.getInstance(context)
                        .release();
        }
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Dialog id 1 is produced by EventCounter; every other id is left to the superclass.
        if (id == 1) {
            dialog = EventCounter.getInstance(context)
                                 .createDialog();
        } else
            dialog = super.onCreateDialog(id);
        return dialog;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        populateConfirmation();

        // Logged only on first creation, so recreating the fragment after a configuration change
        // does not count the same transfer again.
        if (savedInstanceState == null) {
            trackRatingEvent();
        }
        if (ConfigManager.getConfig(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
            // Registers this fragment as EventCounter's DialogListener, whose onShowDialog
            // forwards the requested id to showDialog.
            EventCounter.getInstance(context)
                        .setDialogListener(this);
            EventCounter.getInstance(context)
                        .setActivity(getActivity());
        }
    }

    @Override
    public void onShowDialog(int dialogId) {
        showDialog(dialogId);
    }

    public final void trackRatingEvent() {
        if (ConfigManager.getConfig(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
            // Logs and then evaluates the same EVENT_TRANSFER key; both calls are skipped when
            // ratings are disabled.
            EventCounter.getInstance(context)
                        .logEvent("EVENT_TRANSFER");
            EventCounter.getInstance(context)
                        .evaluateEvent("EVENT_TRANSFER");
        }
    }

    public final void openTransferActivity() {
        Intent intentTxfr = new Intent(context, TransferActivity.class);
        startActivity(intentTxfr);
        finishActivity();
    }

    public final View.OnClickListener makeTransferClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTransferActivity();
            }
        };
    }

    public final View.OnClickListener gotoSummaryClickListener() {

        // Runs when the listener is built, not when it is clicked, so each call invalidates the
        // cached containers; in the modern UI the listener is built twice.
        Utils.invalidateCachedContainers();

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openAccountDetails(v);
            }

        };


    }

    private void openAccountDetails(View v) {
        AccountsLauncher.launch(transferConfig, getActivity(), createAccountDetailIntent());
    }

    public final Intent createAccountDetailIntent() {
        Intent intentSummary = new Intent(context, AccountDetailActivity.class);
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing account detail activity forward
        // instead of stacking another copy.
        intentSummary.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentSummary.putExtra("ACCOUNTS_CLICKED", true);
        return intentSummary;
    }

    public void populateConfirmation() {

        // Accounts are flagged for refresh each time the confirmation is built, including on
        // recreation.
        Utils.markAccountsForRefresh();

        if(Utils.isAutoEnrollEnabled()) {
            setLoadingVisibility(View.INVISIBLE);
        }
        else {
            setLoadingVisibility(View.VISIBLE);
        }

        String from, to, amount;
        String confNo = null;

        String recipientNickName = null;

        // Without an intent or extras every field stays null, so the texts are set to null and
        // formatCurrency receives null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            from = getIntent().getExtras()
                              .getString("from Account");
            to = getIntent().getExtras()
                            .getString("to Account");
            amount = getIntent().getExtras()
                                .getString("Transfer Account");
            recipientNickName = getIntent().getExtras().getString("RECIPIENTNICKNAME");
        }
        else {
            from = confNo = to = amount = null;
        }
        // These are the classic listeners; in the modern UI the summary button is rewired in
        // styleConfirmationViews and the make-transfer action moves to the outlined terminal
        // button.
        Button btnMkTxr = (Button) findViewById(R.id.Btn_MakeTransfer);
        btnMkTxr.setOnClickListener(makeTransferClickListener());
        Button btnGtoSummary = (Button) findViewById(R.id.Btn_GotoSummary);
        btnGtoSummary.setOnClickListener(gotoSummaryClickListener());

        String message = "";
        // The confirmation text comes from one of two session containers, chosen by the Epoxy
        // flag, and a period is appended in both cases; for example, a RegE value of 12345 becomes
        // "12345.", while a missing legacy container leaves the text empty.
        if (Utils.isEpoxyEnabled()) {
            EpoxyTransferResponse epoxyResponse = (EpoxyTransferResponse) AppSession.getInstance().getDataContainer(EpoxyTransferResponse.class.getName());
            confNo = epoxyResponse.getRegE();
            message = confNo + ".";
        } else {
            TransferDetailDataContainer cnt =
                    (TransferDetailDataContainer) AppSession.getInstance()
                                                            .getDataContainer(TransferDetailDataContainer.class.getName());
            message = null != cnt ? cnt.getMessage() + "." : "";
        }

        TextView conf = (TextView) findViewById(R.id.transfer_conf);
        TextView txtfrmAcc = (TextView) findViewById(R.id.transfer_from_account);
        TextView txttoAcc = (TextView) findViewById(R.id.transfer_to_account);
        TextView txtAmt = (TextView) findViewById(R.id.transfer_amount);
        final TextView msgText = (TextView) findViewById(R.id.transfer_msg);

        conf.setText(message);
        txtfrmAcc.setText(from);
        // The nickname wins over the to-account name; an empty nickname is still shown, because it
        // is not null.
        if (recipientNickName != null) {
            txttoAcc.setText(recipientNickName);
        } else {
            txttoAcc.setText(to);
        }
        String formatted = Utils.formatCurrency(amount);
        txtAmt.setText(formatted);

        final String txtMsg = ConfigProvider.getConfig(TransferConfiguration.class).getSuccessMessage().getString();
        // The message container is made visible only for a non-empty configured success message;
        // otherwise it is left as the layout defines it.
        if (!TextUtils.isEmpty(txtMsg)) {
            msgText.setText(txtMsg);
            findViewById(R.id.msg_container).setVisibility(View.VISIBLE);
        }

        // Styling runs last, so the modern-UI colors and fonts override what was set above; in the
        // classic UI it does nothing.
        styleConfirmationViews();
    }

    public final GradientDrawable createRoundedBackground() {
        // A white rounded rectangle using the branding corner radius; styleButton then tints it
        // with the theme's button color list.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(BrandingStyles.INSTANCE.getButtonCornerRadius());
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    public final MaterialButton setupTerminalButton() {
        MaterialButton txfrBtn = (MaterialButton) findViewById(R.id.material_terminal_outlined_button);
        txfrBtn.setVisibility(View.VISIBLE);

        BrandingStyles brandingStyles = BrandingStyles.INSTANCE;
        // The int cast truncates the float radius to whole pixels; for example, 8.7 becomes 8.
        txfrBtn.setCornerRadius((int) brandingStyles.getButtonCornerRadius());
        txfrBtn.setStrokeColor(brandingTheme.getButtonColorStateList());
        txfrBtn.setTextColor(brandingTheme.getButtonColor());
        txfrBtn.setTypeface(brandingTheme.getBodyFont().getTypeface(400));

        return txfrBtn;
    }

    private void onMakeTransferClick(View v) {
        openTransferActivity();
    }

    public final void styleButton(Button button) {
        // The background is replaced first and then tinted, so the white drawable takes on the
        // theme's button colors.
        button.setBackground(createRoundedBackground());
        button.setTextColor(brandingTheme.getButtonTextColor());
        button.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
        button.setBackgroundTintList(brandingTheme.getButtonColorStateList());
    }

    public final void adjustCardMargins() {
        // Only tablets in landscape get the dimension's side margins, with zero top and bottom;
        // other devices keep the layout's margins.
        if (ActivityUtils.isTablet() && Utils.isLandscape()) {
            int MARGIN_LANDSCAPE = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
            CardView cardView = rootView.findViewById(R.id.transfer_confirmation_container);
            // Assumes the card's layout params are MarginLayoutParams; the edited params are set
            // back so the layout is requested again.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            params.setMargins(MARGIN_LANDSCAPE, 0, MARGIN_LANDSCAPE, 0);
            cardView.setLayoutParams(params);
        }
    }

    public final void styleConfirmationViews() {

        if ( useModernUi ) {
            // Labels use the dark text color and values the light one; both confirmation texts
            // also use the dark color.
            int textLight = brandingTheme.getTextColors().getLight();
            int textDark = brandingTheme.getTextColors().getDark();
            // The same light color from the theme's other colors fills all four header
            // backgrounds.
            int headerColor = brandingTheme.getOtherColors().getLight();
            Typeface typeface = brandingTheme.getBodyFont().getTypeface(400);

            TextView headerTextView = rootView.findViewById(R.id.successText);

            View headerBackground = rootView.findViewById(R.id.transfer_details_header);
            View headerBackground2 = rootView.findViewById(R.id.transfer_details_header_2);
            View headerBackground3 = rootView.findViewById(R.id.transfer_details_header_3);
            View headerBackground4 = rootView.findViewById(R.id.transfer_details_header_4);

            TextView transferFromLabel = (TextView) findViewById(R.id.transfer_from_label);
            TextView transferFromValue = (TextView) findViewById(R.id.transfer_from_account);

            TextView transferToLabel = (TextView) findViewById(R.id.transfer_to_label);
            TextView transferToValue = (TextView) findViewById(R.id.transfer_to_account);

            TextView transferAmountLabel = (TextView) findViewById(R.id.transfer_amount_label);
            TextView transferAmountValue = (TextView) findViewById(R.id.transfer_amount);

            TextView transferConfirmation = (TextView) findViewById(R.id.transfer_msg);

            TextView transferConfirmationTextValue = (TextView) findViewById(R.id.transfer_conf);

            headerTextView.setTypeface(brandingTheme.getBodyFont().getTypeface(700));

            headerBackground.setBackgroundColor(headerColor);
            headerBackground2.setBackgroundColor(headerColor);
            headerBackground3.setBackgroundColor(headerColor);
            headerBackground4.setBackgroundColor(headerColor);

            transferFromLabel.setTextColor(textDark);
            transferFromLabel.setTypeface(typeface);

            transferFromValue.setTextColor(textLight);
            transferFromValue.setTypeface(typeface);

            transferToLabel.setTextColor(textDark);
            transferToLabel.setTypeface(typeface);

            transferToValue.setTextColor(textLight);
            transferToValue.setTypeface(typeface);

            transferAmountLabel.setTextColor(textDark);
            transferAmountLabel.setTypeface(typeface);

            transferAmountValue.setTextColor(textLight);
            transferAmountValue.setTypeface(typeface);

            transferConfirmation.setTextColor(textDark);
            transferConfirmation.setTypeface(typeface);

            transferConfirmationTextValue.setTextColor(textDark);
            transferConfirmationTextValue.setTypeface(typeface);

            Button gotoSummary = (Button) findViewById(R.id.Btn_GotoSummary);
            styleButton(gotoSummary);
            // Rewiring the summary button builds another listener, which invalidates the cached
            // containers a second time.
            gotoSummary.setOnClickListener(gotoSummaryClickListener());

            MaterialButton makeTransferButton = setupTerminalButton();
            makeTransferButton.setText(getString(R.string.Btn_Make_Transfer));
            makeTransferButton.setVisibility(View.VISIBLE);
            // Taps are accepted even while another window covers the button.
            makeTransferButton.setFilterTouchesWhenObscured(false);
            makeTransferButton.setOnClickListener(this::onMakeTransferClick);

            // Margins are adjusted only in the modern UI, since this call sits inside the
            // useModernUi branch.
            adjustCardMargins();
        }
    }
}
