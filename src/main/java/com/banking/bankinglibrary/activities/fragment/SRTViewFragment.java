/*
 * Displays one scheduled transfer and lets the user edit, remove or cancel it. onCreateView stores
 * the inflater, the light branding theme and the "Transfers" feature flag. onActivityCreated then
 * builds an SRTDetailsViewModel from the launch intent or saved state and calls updateContent.
 * updateContent inflates label/value rows, message rows and button rows into three LinearLayouts,
 * styling each one according to isTransfersFlow. Editing goes through request code 102, and a
 * RESULT_UPDATED_SRT reply rebuilds the rows. Remove or cancel opens dialog 100, whose positive
 * button deletes through DeleteSubscriptionCommand or an info object, and the command callbacks
 * close the screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.SRTDetailsViewModel;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.core.commands.DeleteSubscriptionCommand;
import com.banking.core.models.response.ErrorResponse;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Map;

import fonts.FontLoader;
import routing.HomePageRouter;
import app.session2.AppSession;
import tracking.AnalyticsTracker;

import results.UnitResult;

public class SRTViewFragment extends SRTViewFragmentBase implements DeleteSubscriptionCommand.CommandListener {

    /**
     * Result code read in onActivityResult for request 102, and also set on the host activity by
     * onKeyDown in UPDATED mode, so the same value is both received and returned by this screen.
     */
    private static final int RESULT_UPDATED_SRT = 105;
    /**
     * Passed to AccountsLauncher when a terminal button targets AccountDetailActivity; nothing in
     * this class assigns it, so it holds whatever the owner set.
     */
    public HomePageRouter navigator;
    /**
     * The three entry containers are filled by the add methods, which append, so clearEntryViews
     * must run before any rebuild to avoid duplicate rows.
     */
    public LinearLayout transactionEntriesLayout;
    public LinearLayout messageEntriesLayout;
    public LinearLayout buttonEntriesLayout;
    public LinearLayout bottomShadowLayout;
    /**
     * The inflater given to onCreateView, kept for the row builders; it stays null until
     * onCreateView has run.
     */
    public LayoutInflater layoutInflater;

    /**
     * Sent to the edit activity and saved in onSaveInstanceState, both under
     * EDIT_SUBSCRIPTION_KEY.
     */
    public ScheduledTransferViewModel scheduledTransferViewModel;
    /**
     * Holds the screen mode and the row maps; it stays null when the launch intent has no mode
     * extra or building it threw, and then updateContent is never called.
     */
    public SRTDetailsViewModel detailsViewModel;

    public BrandingTheme theme;
    /**
     * Chooses between the themed Material styling and the IFSButton and static-style layouts in
     * every row builder and in updateContent.
     */
    public boolean isTransfersFlow;


    /**
     * Opens the edit activity with the current transfer under request code 102; updateContent
     * attaches this listener only to the edit button in DETAILS and UPDATED modes.
     */
    public final View.OnClickListener editClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            final Intent intent = new Intent(getFragmentContext(SRTViewFragment.this), SRTEditSubscriptionActivity.class);
            intent.putExtra("EDIT_SUBSCRIPTION_KEY", getScheduledTransfer(SRTViewFragment.this));
            startActivityForResult(intent, 102);
        }

    };

    /**
     * Static accessors let the anonymous listeners reach the fragment's fields through an explicit
     * fragment argument.
     */
    public static Context getFragmentContext(SRTViewFragment fragment) {
        return fragment.context;
    }

    public static ScheduledTransferViewModel getScheduledTransfer(SRTViewFragment fragment) {
        return fragment.scheduledTransferViewModel;
    }

    public static SRTDetailsViewModel getDetailsViewModel(SRTViewFragment fragment) {
        return fragment.detailsViewModel;
    }

    /**
     * Delegates to performSubscriptionRemoval, which does nothing for a null or empty ID.
     */
    public static void deleteSubscriptionFor(SRTViewFragment fragment, String subscriptionID) {
        fragment.performSubscriptionRemoval(subscriptionID);
    }

    /**
     * Builds the non-cancelable confirmation for dialog 100. EXPIRED selects the remove title and
     * message, and every other mode selects the cancel pair; for example UPDATED gives
     * srt_cancel_title. Both modes share the same button labels. The positive button dismisses the
     * dialog and then removes the subscription whose ID is read from detailsViewModel at click
     * time.
     */
    public final Dialog createConfirmDialog(final AppConstants.SRTScreenMode screenMode) {
        final Context context = ActivityUtils.getThemedContext(getActivity());
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(AppConstants.SRTScreenMode.EXPIRED == screenMode ? R.string.srt_remove_title : R.string.srt_cancel_title);
        alertDialogBuilder.setMessage(Utils.getStringResource(AppConstants.SRTScreenMode.EXPIRED == screenMode ? R.string.srt_remove_message : R.string.srt_cancel_message));
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(Utils.getStringResource(R.string.srt_cancel_positive_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismissDialog();
                        deleteSubscriptionFor(SRTViewFragment.this, getDetailsViewModel(SRTViewFragment.this).getSubscriptionId());
                    }
                }).setNegativeButton(Utils.getStringResource(R.string.srt_cancel_negative_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dismissDialog();
            }
        });

        return alertDialogBuilder.create();
    }

    /**
     * Only onActivityResult calls this, right before updateContent. The header and the edit button
     * are not reset here; updateContent overwrites them.
     */
    public final void clearEntryViews() {
        if (0 < transactionEntriesLayout.getChildCount()) {
            transactionEntriesLayout.removeAllViews();
        }
        if (0 < messageEntriesLayout.getChildCount()) {
            messageEntriesLayout.removeAllViews();
        }
        if (0 < buttonEntriesLayout.getChildCount()) {
            buttonEntriesLayout.removeAllViews();
        }
    }

    /**
     * Used by the Material secondary button in the transfers flow. Unlike handleTerminalClick, it
     * always starts the intent directly and finishes, even when the target is
     * AccountDetailActivity.
     */
    private void launchAndClose(final Intent intent, View button) {
        startActivity(intent);
        finishActivity();
    }

    /**
     * Configures the template's IFSButton and routes its click through handleTerminalClick. The
     * button is returned so the caller can switch its visibility or restyle it.
     */
    public final IFSButton createTerminalButton(final LinearLayout buttonEntryLayout, IFSButton.ButtonStyle buttonStyle, String label, final Intent intent) {
        final IFSButton bottomButton = buttonEntryLayout.findViewById(R.id.terminal_button);
        bottomButton.setText(label);
        bottomButton.setButtonStyle(buttonStyle);
        bottomButton.setFilterTouchesWhenObscured(false);
        bottomButton.setOnClickListener(button -> handleTerminalClick(intent, button));
        return bottomButton;
    }

    /**
     * Both dialog helpers open the same dialog 100; the wording comes from the current mode in
     * onCreateDialog, not from which helper ran.
     */
    private void showRemoveDialog(View button) {
        showDialog(100);
    }

    private void showCancelDialog(View button) {
        showDialog(100);
    }

    /**
     * Compares the target class name with AccountDetailActivity, ignoring case. A matching intent
     * is handed to AccountsLauncher with the navigator, and this activity is not finished here;
     * any other intent is started and the host activity finishes.
     */
    private void handleTerminalClick(Intent intent, View button) {
        if (intent.getComponent().getClassName().equalsIgnoreCase(AccountDetailActivity.class.getName())) {
            AccountsLauncher.launch(
                this.navigator,
                    getActivity(),
                    intent);
        } else {
            startActivity(intent);
            finishActivity();
        }
    }

    /**
     * Builds a white rounded rectangle with a 2-pixel stroke taken from the theme's button color
     * state list; the corner radius comes from BrandingStyles. Only applyPrimaryButtonStyle uses
     * it.
     */
    public final GradientDrawable createOutlineDrawable() {
        GradientDrawable backgroundTintList = new GradientDrawable();
        backgroundTintList.setShape(GradientDrawable.RECTANGLE);
        backgroundTintList.setCornerRadius(BrandingStyles.INSTANCE.getButtonCornerRadius());
        backgroundTintList.setColor(Color.WHITE);
        backgroundTintList.setStroke(2, theme.getButtonColorStateList());
        return backgroundTintList;
    }

    /**
     * Receives DeleteSubscriptionCommand failures and passes them to the base error dispatcher
     * with a fixed description.
     */
    @Override
    public void onError(ErrorResponse errorResponse) {
        dispatchSystemError(errorResponse, "Epoxy delete ScheduledTransfers Error");
    }

    /**
     * The template's outlined Material button, as shown in the transfers-flow remove/cancel row.
     * Stroke and background tint come from the info colors, and the text uses the default error
     * color. createSecondaryOutlinedButton looks up the same view id, so each row uses one styling
     * or the other.
     */
    public final MaterialButton createPrimaryOutlinedButton(LinearLayout buttonEntryLayout) {
        final MaterialButton bottomButton = buttonEntryLayout.findViewById(R.id.material_terminal_outlined_button);
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setCornerRadius((int) BrandingStyles.INSTANCE.getButtonCornerRadius());
        bottomButton.setTypeface(theme.getBodyFont().forWeight(400));
        bottomButton.setStrokeColor(theme.getInfoColors());
        bottomButton.setBackgroundTintList(theme.getInfoColors());
        bottomButton.setTextColor(theme.getErrorColors().getDefaultColor());
        return bottomButton;
    }

    public final MaterialButton createSecondaryOutlinedButton(LinearLayout buttonEntryLayout) {
        final MaterialButton bottomButton = buttonEntryLayout.findViewById(R.id.material_terminal_outlined_button);
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setCornerRadius((int) BrandingStyles.INSTANCE.getButtonCornerRadius());
        bottomButton.setStrokeColor(theme.getButtonColorStateList());
        bottomButton.setTextColor(theme.getButtonColor());
        bottomButton.setTypeface(theme.getBodyFont().forWeight(400));
        return bottomButton;
    }

    /**
     * Acts only when the session account index equals 1069, the same number given to the delete
     * command and the info object. It then tracks the delete event, sets result 104 on the host
     * activity and finishes it.
     */
    @Override
    public void onPendingRefresh() {

        if (AppSession.getInstance().getAccountIndex() == 1069) {
            AnalyticsTracker.track(IfsAppEvent.TRACK_SRT_DELETE);
            final Intent intent = new Intent();
            getActivity().setResult(104, intent);
            finishActivity();
        }
    }

    @Override
    public void handleErrorMessage(Message message) {
        super.handleErrorMessage(message);
    }

    /**
     * Looks up the containers first because updateContent fills them. With saved state, both view
     * models are restored and the rows are rebuilt only when the details are present. On a fresh
     * start, the mode extra must name an SRTScreenMode constant: "EXPIRED" gives EXPIRED, while an
     * unknown name makes valueOf throw, and the catch then leaves the screen without rows.
     */
    @Override
    public void onActivityCreated(Bundle icicle) {
        super.onActivityCreated(icicle);
        transactionEntriesLayout = findViewById(R.id.transaction_entries);
        messageEntriesLayout = findViewById(R.id.message_entries);
        bottomShadowLayout = findViewById(R.id.bottom_shadow);
        buttonEntriesLayout = findViewById(R.id.button_entries);
        if (null != icicle) {
            // After a restore the views are freshly inflated and empty, so updateContent appends
            // to empty containers and no clear is needed.
            scheduledTransferViewModel = icicle.getParcelable("EDIT_SUBSCRIPTION_KEY");
            detailsViewModel = icicle.getParcelable("LAYOUT_DATA_KEY");
            if (null != detailsViewModel) {
                updateContent();
            }
        } else {
            final Intent intent = getActivityIntent();
            if (intent.hasExtra("EDIT_SUBSCRIPTION_MODE_KEY")) {
                try {
                    final String scheduledTransferModeString = intent.getStringExtra("EDIT_SUBSCRIPTION_MODE_KEY");
                    final AppConstants.SRTScreenMode scheduledTransferMode = AppConstants.SRTScreenMode.valueOf(scheduledTransferModeString);
                    scheduledTransferViewModel = intent.getParcelableExtra("EDIT_SUBSCRIPTION_KEY");
                    detailsViewModel = SRTDetailsViewModel.create(scheduledTransferMode, scheduledTransferViewModel);
                    updateContent();
                } catch (Throwable t) {
                    t.getMessage();
                }
            }

        }
    }

    /**
     * Only request 102 is handled here, and everything else goes to super. For 102, any result
     * other than RESULT_UPDATED_SRT leaves the current rows unchanged. The reply must carry the
     * mode string and the updated transfer under the same keys the launch intent uses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (102 == requestCode) {
            if (RESULT_UPDATED_SRT == resultCode) {
                try {
                    final String scheduledTransferModeString = data.getStringExtra("EDIT_SUBSCRIPTION_MODE_KEY");
                    final AppConstants.SRTScreenMode scheduledTransferMode = AppConstants.SRTScreenMode.valueOf(scheduledTransferModeString);
                    final ScheduledTransferViewModel updatedTransfer = data.getParcelableExtra("EDIT_SUBSCRIPTION_KEY");
                    // The new view model is built before the old rows are cleared (updateContent
                    // appends), so a failure leaves the current rows in place.
                    final SRTDetailsViewModel updatedDetails = SRTDetailsViewModel.create(scheduledTransferMode, updatedTransfer);
                    scheduledTransferViewModel = updatedTransfer;
                    detailsViewModel = updatedDetails;
                    clearEntryViews();
                    updateContent();
                } catch (Throwable t) {
                    Log.e("SRTViewFragment", "Failed to rebuild scheduled transfer details", t);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Must run before onActivityCreated, since the inflater, theme and flag it stores are read by
     * every row builder.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = wrapInflater(inflater).inflate(R.layout.srt_view_fragment_layout, container, false);
        this.layoutInflater = inflater;
        theme = MUIBrandingManager.INSTANCE.getBrandingTheme(MUIBrandingManager.PreferredTheme.LIGHT);
        isTransfersFlow = Utils.isModernUiFeatureEnabled("Transfers");
        return this.rootView;
    }

    /**
     * Writes both view models under the keys that onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("LAYOUT_DATA_KEY", detailsViewModel);
        outState.putParcelable("EDIT_SUBSCRIPTION_KEY", scheduledTransferViewModel);
    }

    /**
     * A completed unit result from a command returns through the base class's back navigation.
     */
    @Override
    public void onUnitResult(UnitResult result) {
        handleBackNavigation();
    }

    /**
     * Reads the button style from the intent's "BUTTON_BACKGROUND_DRAWABLE" extra. For SECONDARY
     * in the transfers flow, the Material button takes the label and click and the IFSButton is
     * hidden; otherwise the IFSButton shows. PRIMARY always uses the IFSButton and restyles it in
     * the transfers flow. Any other style leaves the template untouched, with no click handler.
     */
    public final LinearLayout createButtonEntry(final ViewGroup parent, String label, final Intent intent) {
        final LinearLayout buttonEntryLayout = (LinearLayout) layoutInflater.inflate(R.layout.terminal_view_button_template, parent, false);

        final IFSButton.ButtonStyle buttonStyle = (IFSButton.ButtonStyle) intent.getSerializableExtra("BUTTON_BACKGROUND_DRAWABLE");
        switch (buttonStyle) {
            case SECONDARY:
                IFSButton secondaryIfsButton = createTerminalButton(buttonEntryLayout, buttonStyle, label, intent);
                MaterialButton secondarySrtMaterialButton = createSecondaryOutlinedButton(buttonEntryLayout);
                if (isTransfersFlow) {
                    secondarySrtMaterialButton.setVisibility(View.VISIBLE);
                    secondarySrtMaterialButton.setText(label);
                    secondarySrtMaterialButton.setFilterTouchesWhenObscured(false);
                    secondarySrtMaterialButton.setOnClickListener(button -> launchAndClose(intent, button));
                    secondaryIfsButton.setVisibility(View.GONE);
                } else {
                    secondaryIfsButton.setVisibility(View.VISIBLE);
                    secondarySrtMaterialButton.setVisibility(View.GONE);
                }
                break;
            case PRIMARY:
                IFSButton primaryIfsButton = createTerminalButton(buttonEntryLayout, buttonStyle, label, intent);
                if (isTransfersFlow) {
                    applyPrimaryButtonStyle(primaryIfsButton);
                }
                break;
            default:
                break;
        }
        return buttonEntryLayout;
    }

    /**
     * createActionRow calls this for every mode in the transfers flow, not only EXPIRED; the mode
     * only picks the remove or cancel label. The IFSButton is hidden so the Material button is the
     * only control in the row.
     */
    public LinearLayout addExpiredActionRow(final LinearLayout buttonEntryLayout, final AppConstants.SRTScreenMode mode) {
        final MaterialButton bottomMaterialButton = createPrimaryOutlinedButton(buttonEntryLayout);
        bottomMaterialButton.setText(
                AppConstants.SRTScreenMode.EXPIRED == mode ? R.string.btn_scheduled_transfers_remove : R.string.btn_scheduled_transfers_cancel);

        bottomMaterialButton.setOnClickListener(button -> showCancelDialog(button));
        final IFSButton bottomButton = buttonEntryLayout.findViewById(R.id.terminal_button);
        bottomButton.setVisibility(View.GONE);
        return buttonEntryLayout;
    }

    /**
     * Builds the single action row shown in the detail modes. Outside the transfers flow, the
     * IFSButton takes the secondary style and the TS_ButtonStyle text appearance and the Material
     * button is hidden. Both paths end in dialog 100.
     */
    public final LinearLayout createActionRow(final ViewGroup parent, final AppConstants.SRTScreenMode mode) {

        final LinearLayout buttonEntryLayout = (LinearLayout) layoutInflater.inflate(R.layout.terminal_view_button_template, parent, false);
        if (isTransfersFlow) {
            return addExpiredActionRow(buttonEntryLayout, mode);
        } else {
            final IFSButton bottomButton = buttonEntryLayout.findViewById(R.id.terminal_button);
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setTextAppearance(getActivity(), R.style.TS_ButtonStyle);
            bottomButton.setButtonStyle(IFSButton.ButtonStyle.SECONDARY);
            bottomButton.setText(AppConstants.SRTScreenMode.EXPIRED == mode ? R.string.btn_scheduled_transfers_remove : R.string.btn_scheduled_transfers_cancel);
            bottomButton.setOnClickListener(button -> showRemoveDialog(button));
            final MaterialButton bottomMaterialButton = buttonEntryLayout.findViewById(R.id.material_terminal_outlined_button);
            bottomMaterialButton.setVisibility(View.GONE);
        }

        return buttonEntryLayout;
    }

    /**
     * In the transfers flow the icon is hidden, the dotted header line is shown and the theme's
     * primary text color applies; otherwise the icon is shown and the line hidden. The text always
     * comes from the LocalizationLabel.
     */
    public final LinearLayout createMessageEntry(final ViewGroup parent, final LocalizationLabel localizationLabel) {
        final LinearLayout buttonEntryLayout = (LinearLayout) layoutInflater.inflate(R.layout.terminal_view_message_template, parent, false);
        ImageView messageEntryIconImageView = buttonEntryLayout.findViewById(R.id.transfer_message_icon);
        View dottedLine = buttonEntryLayout.findViewById(R.id.transfer_details_header);
        TextView messageEntryView = buttonEntryLayout.findViewById(R.id.message_text);
        if (isTransfersFlow) {
            final int messageText = theme.getTextColors().getPrimaryColor();
            final Typeface messageFont = theme.getBodyFont().forWeight(400);
            messageEntryView.setTextColor(messageText);
            messageEntryView.setTypeface(messageFont);
            messageEntryIconImageView.setVisibility(View.GONE);
            dottedLine.setVisibility(View.VISIBLE);
        } else {
            messageEntryIconImageView.setVisibility(View.VISIBLE);
            dottedLine.setVisibility(View.GONE);
        }
        messageEntryView.setText(localizationLabel.getString());

        return buttonEntryLayout;
    }

    /**
     * The error text goes into extended_value only when it is non-empty; null or "" hides that
     * view. In the transfers flow the dashed line becomes INVISIBLE, keeping its space, and the
     * dotted header shows; otherwise the dashed line shows and the dotted line is removed from
     * layout.
     */
    public final LinearLayout createTransactionEntry(final ViewGroup parent, final String label, final String value, final String error) {
        final LinearLayout transactionDetailEntryLayout = (LinearLayout) layoutInflater.inflate(R.layout.srt_view_transaction_entry_template, parent, false);
        TextView transactionEntryLabelTextView = transactionDetailEntryLayout.findViewById(R.id.entry_label);
        TextView transactionEntryValueTextView = transactionDetailEntryLayout.findViewById(R.id.entry_value);
        transactionEntryLabelTextView.setText(label);
        View dottedLine = transactionDetailEntryLayout.findViewById(R.id.transfer_details_header);
        View dashedLine = transactionDetailEntryLayout.findViewById(R.id.generic_horizontal_dotted_line_layout);
        if (isTransfersFlow) {
            final int dataText = theme.getTextColors().getSecondaryColor();
            final int labelText = theme.getTextColors().getPrimaryColor();
            final Typeface dataFont = theme.getBodyFont().forWeight(400);
            transactionEntryLabelTextView.setTextColor(labelText);
            transactionEntryLabelTextView.setTypeface(dataFont);
            transactionEntryValueTextView.setTextColor(dataText);
            transactionEntryValueTextView.setTypeface(dataFont);
            // INVISIBLE rather than GONE keeps the row height the same as in the non-transfers
            // layout.
            dashedLine.setVisibility(View.INVISIBLE);

            dottedLine.setVisibility(View.VISIBLE);
        } else {
            dashedLine.setVisibility(View.VISIBLE);
            dottedLine.setVisibility(View.GONE);
        }
        transactionEntryValueTextView.setText(value);

        TextView extendedValueTextView = transactionDetailEntryLayout.findViewById(R.id.extended_value);
        if (!TextUtils.isEmpty(error)) {
            extendedValueTextView.setText(error);
            extendedValueTextView.setVisibility(View.VISIBLE);
        } else {
            extendedValueTextView.setVisibility(View.GONE);
        }

        return transactionDetailEntryLayout;
    }

    /**
     * Map keys are string resource IDs, resolved here to labels. Each row is inserted at position
     * idx, counting up from 0, so three entries land at 0, 1 and 2 in the map's iteration order.
     * Any existing children are pushed after them.
     */
    public final void addTransactionEntries() {
        int idx = 0;
        for (Map.Entry<Integer, SRTDetailsViewModel.DataEntry> entry : detailsViewModel.getTransactionEntries().entrySet()) {
            SRTDetailsViewModel.DataEntry dataEntry = entry.getValue();
            LinearLayout transactionEntryLayout = createTransactionEntry(transactionEntriesLayout, Utils.getStringResource(entry.getKey()), dataEntry.getValue(), dataEntry.getExtendedValue());
            transactionEntriesLayout.addView(transactionEntryLayout, idx);
            idx++;
        }
    }

    /**
     * Only the LocalizationLabel values are shown; the map's string keys are not displayed.
     */
    public final void addMessageEntries() {
        int idx = 0;
        for (Map.Entry<String, LocalizationLabel> entry : detailsViewModel.getMessageEntries().entrySet()) {
            LinearLayout messageEntryLayout = createMessageEntry(messageEntriesLayout, entry.getValue());
            messageEntriesLayout.addView(messageEntryLayout, idx);
            idx++;
        }
    }

    /**
     * Each key is a label resource ID, and each Intent carries both the destination and the button
     * style read in createButtonEntry.
     */
    public final void addButtonEntries() {
        int idx = 0;
        for (Map.Entry<Integer, Intent> entry : detailsViewModel.getButtonEntries().entrySet()) {
            LinearLayout buttonEntryLayout = createButtonEntry(buttonEntriesLayout, Utils.getStringResource(entry.getKey()), entry.getValue());
            buttonEntriesLayout.addView(buttonEntryLayout, idx);
            idx++;
        }
    }

    /**
     * The shadow is made INVISIBLE only in the transfers flow and is never made visible again
     * here.
     */
    public final void hideBottomShadow() {
        if (isTransfersFlow) {
            bottomShadowLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requires a non-null detailsViewModel and the views from onCreateView and onActivityCreated.
     * SUCCESS shows a fixed header, then transaction rows, messages and the view model's buttons.
     * The four detail modes show the view model's header, the transaction rows and one action row,
     * with no message or button entries. ERROR, and any other mode, adds nothing.
     */
    public final void updateContent() {
        final TextView headerTextView = rootView.findViewById(R.id.header_text);

        switch (detailsViewModel.getMode()) {
            case SUCCESS:
                if (isTransfersFlow) {
                    applyTabletMargins();
                    headerTextView.setTypeface(theme.getBodyFont().forWeight(700));
                }
                headerTextView.setText(Utils.getStringResource(R.string.ts_success_text));
                addTransactionEntries();
                addMessageEntries();
                hideBottomShadow();
                addButtonEntries();
                break;
            case DETAILS:
            case UPDATED:
            case EXPIRED:
            case UNEDITABLE:
                // The text appearance is applied first so the color and typeface set after it
                // override the style's values.
                headerTextView.setTextAppearance(getActivity(), R.style.srt_row_title);
                if (isTransfersFlow) {
                    applyTabletMargins();
                    headerTextView.setTextColor(theme.getTextColors().getSecondaryColor());
                    headerTextView.setTypeface(theme.getHeadingFont().forWeight(700));
                } else {
                    headerTextView.setTypeface(FontLoader.load(context, 2));
                }
                headerTextView.setText(detailsViewModel.getHeaderText());
                addTransactionEntries();
                hideBottomShadow();
                // Appended after any existing children, so a rebuild without clearEntryViews would
                // show two action rows.
                buttonEntriesLayout.addView(createActionRow(buttonEntriesLayout, detailsViewModel.getMode()));
                // Editing is offered only for DETAILS and UPDATED; EXPIRED and UNEDITABLE keep the
                // edit button in its layout state.
                if (AppConstants.SRTScreenMode.DETAILS == detailsViewModel.getMode() || AppConstants.SRTScreenMode.UPDATED == detailsViewModel.getMode()) {
                    FloatingActionButton editFabButton = rootView.findViewById(R.id.edit_transfer_btn);
                    if (isTransfersFlow) {
                        editFabButton.setBackgroundTintList(theme.getButtonColorStateList());
                    } else {
                        editFabButton.setBackgroundTintList(ColorConfig.createColorStateList(BrandingColors.getButtonColor()));
                    }
                    editFabButton.setVisibility(View.VISIBLE);
                    editFabButton.setFilterTouchesWhenObscured(false);
                    editFabButton.setOnClickListener(editClickListener);
                }
                break;
            case ERROR:
            default:
                break;
        }
    }

    /**
     * Records the id before building. Only dialog 100 is built here, and it reads the current
     * mode, so detailsViewModel must be set when the dialog is created.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        setDialogId(id);
        switch (id) {
            case 100:
                return createConfirmDialog(detailsViewModel.getMode());
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Deletion path used when Epoxy is off. It fills an info object built with 1069, the FIID
     * resource after normalizeDiPrefix, the session's product user GUID and the subscription ID,
     * then passes it to handleInfoObj with false.
     */
    public final void requestCancelSubscription(String subscriptionId) {
        final ScheduledTransferInfoObj obj = new ScheduledTransferInfoObj(1069);
        obj.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
        obj.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        obj.setSubscriptionId(subscriptionId);
        handleInfoObj(obj, false);
    }

    /**
     * Deletion path used when Epoxy is on. The fragment is the listener, so the outcome arrives
     * through onError, onPendingRefresh or onUnitResult; the command runs with the delete loading
     * message and the number 1069.
     */
    public final void startDeleteCommand(String subscriptionId) {
        final DeleteSubscriptionCommand command = new DeleteSubscriptionCommand(
                requireContext(),
                true,
                subscriptionId,
                SRTViewFragment.this);
        executeCommand(command, R.string.loading_delete_srt_message, 1069);
    }

    /**
     * Tests the event's key code rather than the keyCode parameter. DETAILS, EXPIRED and
     * UNEDITABLE finish without a result, while UPDATED first sets RESULT_UPDATED_SRT on the host
     * activity. Both return false after finishing. SUCCESS, ERROR or a null view model fall
     * through to super.
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (null != detailsViewModel) {
                if (AppConstants.SRTScreenMode.DETAILS == detailsViewModel.getMode() ||
                        AppConstants.SRTScreenMode.EXPIRED == detailsViewModel.getMode() ||
                        AppConstants.SRTScreenMode.UNEDITABLE == detailsViewModel.getMode()) {
                    finishActivity();
                    return false;
                }
                if (AppConstants.SRTScreenMode.UPDATED == detailsViewModel.getMode()) {
                    final Intent intent = new Intent();
                    getActivity().setResult(RESULT_UPDATED_SRT, intent);
                    finishActivity();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null or empty ID does nothing. Otherwise Utils.isEpoxyEnabled chooses between the command
     * and the info-object request.
     */
    public final void performSubscriptionRemoval(final String subscriptionId) {
        if (!TextUtils.isEmpty(subscriptionId)) {
            if (Utils.isEpoxyEnabled()) {
                startDeleteCommand(subscriptionId);
            } else {
                requestCancelSubscription(subscriptionId);
            }
        }
    }

    /**
     * Only on a tablet in landscape. It replaces the card's margins with the dimension value on
     * left and right and zero on top and bottom; updateContent calls it only in the transfers
     * flow.
     */
    public final void applyTabletMargins() {
        if (ActivityUtils.isTablet() && Utils.isLandscape()) {
            int marginPixelSize = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
            final CardView contentLayoutView = rootView.findViewById(R.id.terminal_data_card_layout);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentLayoutView.getLayoutParams();
            marginLayoutParams.setMargins(marginPixelSize, 0, marginPixelSize, 0);
            contentLayoutView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * The tint list is set after the outline drawable is installed, so it applies to that new
     * background.
     */
    public final void applyPrimaryButtonStyle(IFSButton primaryIfsButton) {

        primaryIfsButton.setBackground(createOutlineDrawable());
        primaryIfsButton.setTextColor(theme.getButtonTextColor());
        primaryIfsButton.setTypeface(theme.getBodyFont().forWeight(400));
        primaryIfsButton.setBackgroundTintList(theme.getButtonColorStateList());
    }
}
