/*
 * Drives a screen for creating, or editing, a recurring scheduled transfer on top of the shared
 * transfer base fragment. A non-null editingSubscription puts the screen in edit mode. In that
 * mode the original source, destination, amount, memo and schedule are restored, the standard
 * button is replaced by a floating button, and that button is enabled only when some value differs
 * from the original. The schedule (configData) comes from the edit intent, saved state or the
 * configuration activity result. Submitting validates, shows confirmation dialog 104, then builds
 * a Subscription of schedule entries and actions and sends it as a create or update command.
 * Results return through the command callbacks and onPendingRefresh.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity;
import com.banking.bankinglibrary.activities.SRTCreateSubscriptionConfigurationActivity;
import com.banking.bankinglibrary.activities.SRTViewActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.Entry;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.DayOfWeek;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.model.request.beans.SRTSubmitSubscriptionInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AmountFormatter;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.core.commands.CreateSubscriptionCommand;
import com.banking.core.commands.RecipientLookupCommand;
import com.banking.core.commands.UpdateSubscriptionCommand;
import com.banking.core.models.request.ScheduleTransferRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SubscriptionsModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.transfer.chooser.RecipientItem;
import app.transfer.chooser.TransferItem;
import keyboard.KeyboardDismissListener;
import recipient.RecipientSelection;
import app.session2.AppSession;
import tracking.AnalyticsTracker;

/**
 * Acts as the callback for both the create and the update subscription command. Everything that
 * differs between create and edit mode is decided by checking editingSubscription for null at the
 * point of use.
 */
public class SRTEditSubscriptionFragment
    extends TransferBaseFragment
    implements UpdateSubscriptionCommand.Callback, CreateSubscriptionCommand.Callback
{
    /**
     * Created in onViewCreated. AmountEditListener also calls it directly to open the schedule
     * screen when no schedule exists yet, so it must be set before amount edits arrive.
     */
    public ConfigRowClickListener         configRowListener;

    /**
     * Stays null in create mode until the configuration activity returns a result. In edit mode it
     * is copied from the subscription, and it is saved in instance state. buildScheduleEntries and
     * onSelectionChanged dereference it, so validateTransferInput refuses to continue while it is
     * null.
     */
    public SRTConfigurationData           configData;
    /**
     * Filled only by bindConfigData. buildScheduleEntries reads the chosen day values from here.
     */
    public SRTRepeatsConfigurationData    repeatsConfig;

    /**
     * Filled only by bindConfigData. buildScheduleEntries reads the end key and end value from
     * here.
     */
    public SRTEndConfigurationData        endConfig;

    /**
     * Bound in onViewCreated before the base setup runs. bindConfigData writes the frequency label
     * into it.
     */
    public TextView                       repeatFrequencyText;

    public TextView                       lifeTypeText;

    /**
     * Non-null means edit mode. It comes from the EDIT_SUBSCRIPTION_KEY intent extra or from saved
     * state, and it is the baseline that every change check compares against.
     */
    public ScheduledTransferViewModel     editingSubscription;

    /**
     * Submit control used in edit mode instead of transferButton. initUpdateFab finds it in the
     * layout.
     */
    public FloatingActionButton           updateTransferFab;

    /**
     * Last memo text captured from the memo field. updateMemoDirty compares it with the original
     * memo, and it is saved under SAVE_MEMO_TEXT_KEY.
     */
    public String                         memoValue                     = null;


    /**
     * Branches on the session value from getAccountIndex. Code 1068 is the code createSubscription
     * and updateSubscription pass to executeCommand, and 1062 is the code loadRecipientDetails
     * uses. For 1065 the fee is reloaded and the confirmation is shown. For 1066 dialog 104 is
     * shown, which onCreateDialog maps to the confirmation dialog. Any other value does nothing.
     */
    @Override
    public void onPendingRefresh()
    {
        AppSession.getInstance().getAccountIndex();
        final int lastOperation = AppSession.getInstance().getAccountIndex();
        switch ( lastOperation )
        {
            case 1065:
            {
                transferInProgress = false;
                loadTransferFee();
                showConfirmationDialog();
                break;
            }
            case 1068:
            {
                Subscription subscription = (Subscription) AppSession.getInstance().getDataContainer( Subscription.class.getName() );
                // Only a stored Subscription whose status is exactly "A" leads to the result
                // screen. A missing container or any other status leaves the screen as it is.
                if ( subscription != null && subscription.getStatus().equals( "A" ) )
                {
                    navigateToResult( subscription );
                    // Drops the cached Subscriptions container from the session once the result
                    // screen has been reached.
                    AppSession.getInstance().removeDataContainer( Subscriptions.class.getName() );
                }
                break;
            }
            case 1062:
                recipientLoader.refresh();
                break;
            case 1066:
            {
                transferInProgress = false;
                showTabDialog( 104 );
                break;
            }
            default:
                break;
        }
    }

    /**
     * The argument is ignored. The transfer type row is always hidden, and the base flag records
     * that it is not shown.
     */
    @Override
    public void setOverpaymentRowVisible( boolean visible )
    {

        transferTypeRow.setVisibility( View.GONE );
        this.overpaymentRowShown = false;
    }

    /**
     * In edit mode the floating button stands in for the base button. Its enabled state is set
     * here and mirrored into transferButtonEnabled, which the change checks accumulate into.
     */
    @Override
    public void setTransferButtonEnabled( boolean enabled )
    {
        if ( editingSubscription != null )
        {
            updateTransferFab.setEnabled( enabled );
            transferButtonEnabled = enabled;
        }
        else
        {
            super.setTransferButtonEnabled( enabled );
        }
    }

    /**
     * In edit mode the floating button is hidden and the flag cleared instead of applying the base
     * behaviour.
     */
    @Override
    public void disableTransferButton()
    {
        if ( editingSubscription != null )
        {
            updateTransferFab.setVisibility( View.GONE );
            transferButtonEnabled = false;
        }
        else
        {
            super.disableTransferButton();
        }
    }

    /**
     * When the transfer check flag is off, this returns false without consulting the base. Both
     * click listeners then go straight to the confirmation dialog, since they open it only when
     * this returns false.
     */
    @Override
    public boolean submitTransferIfValid()
    {
        return TransferUtils.isTransferCheckEnabled() && super.submitTransferIfValid();
    }

    /**
     * On a fresh edit, with no bundle, the selections are seeded from the subscription being
     * edited. A destination or source that is not found gives index -1, and its selected flag
     * becomes false. The button starts disabled and the fee is cleared, so the button only turns
     * on after onSelectionChanged sees a difference. With a bundle, the base restoration runs and
     * the memo is read back from the bundle.
     */
    @Override
    public void restoreState( Bundle savedInstanceState )
    {
        if ( editingSubscription != null && savedInstanceState == null )
        {
            // A recipient id on the original decides whether the destination is looked up among
            // recipient rows or as an account id within the same destination list.
            if ( editingSubscription.getRecipientId() != null )
            {
                toItemIndex = findRecipientIndex( editingSubscription.getRecipientId(), getToRecipientRows() );
            }
            else
            {
                toItemIndex = findAccountIndex( editingSubscription.getToAccountId(), getToRecipientRows() );
            }
            fromItemIndex = findAccountIndex( editingSubscription.getFromAccountId(), getFromAccountRows() );
            toItemSelected = -1 != toItemIndex;
            fromItemSelected = -1 != fromItemIndex;
            try
            {
                // Any failure while converting the stored amount leaves the amount empty, which
                // also makes amountEntered false.
                transferAmount = AmountFormatter.toPlainAmount( editingSubscription.getAmount() );
            }
            catch ( Throwable t )
            {
                transferAmount = "";
            }
            amountEntered = !TextUtils.isEmpty( transferAmount );
            memoValue = editingSubscription.getMemoText();
            transferButtonEnabled = false;
            transferFee = null;
            resetSelectionState();
            loadVerifySourceFundsSetting();
        }
        else
        {
            super.restoreState( savedInstanceState );
            if ( savedInstanceState != null )
            {
                memoValue = savedInstanceState.getString( "SAVE_MEMO_TEXT_KEY" );
            }
        }
    }

    /**
     * After the base sets the text, one MemoEditListener is attached for editor actions, focus,
     * keyboard dismissal and text changes. The button state is then recomputed. Nothing is
     * attached when the base left memoText null.
     */
    @Override
    public void setMemoText( String memo )
    {
        super.setMemoText( memo );
        if ( memoText != null )
        {
            MemoEditListener listener = new MemoEditListener( this );
            memoText.setOnEditorActionListener( listener );
            memoText.setOnFocusChangeListener( listener );
            memoText.setKeyBoardDismissListener( listener );
            memoText.addTextChangedListener( listener );
            onSelectionChanged();
        }
    }

    @Override
    public void onAddRecipientClicked()
    {
        resetSelectionState();
        Intent intent = new Intent( getHostContext(), AddIntraFIRecipientActivity.class );
        // Started through the host activity with request code 99, so the result goes to the
        // activity. This fragment's onActivityResult only handles request code 1.
        getActivity().startActivityForResult( intent, 99 );
    }

    @Override
    public void addIntraFIRecipients( List<TransferItem> payeeRows )
    {
        super.addIntraFIRecipients( payeeRows );
    }

    @Override
    public Dialog onCreateDialog( int type )
    {
        // Records the dialog id before building. Id 104 gets the schedule-aware confirmation
        // dialog, and every other id is left to the base.
        setDialogId( type );
        switch ( type )
        {
            case 104:
                return createTransferConfirmDialog();
            default:
                return super.onCreateDialog( type );
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Checks the event's key code rather than the keyCode parameter. Back always finishes the
        // screen and consumes the event.
        if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK )
        {
            finishScreen();
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    @Override
    public void configureTransferButton()
    {
        // Create mode wires the standard button to createClickListener. Edit mode hides it, pushes
        // the current enabled flag onto the floating button through the override above, and wires
        // the floating button to updateClickListener.
        if ( editingSubscription == null )
        {
            transferButton.setText( Utils.getStringResource( R.string.srt_button_label ) );
            transferButton.setEnabled( transferButtonEnabled );
            if ( Utils.isModernUiFeatureEnabled( "Transfers" ) )
            {
                applyTransferButtonStyle();
            }
            transferButton.setOnClickListener( createClickListener );
        }
        else
        {
            transferButton.setVisibility( View.GONE );
            setTransferButtonEnabled( transferButtonEnabled );
            updateTransferFab.setVisibility( View.VISIBLE );
            updateTransferFab.setOnClickListener( updateClickListener );
            if ( Utils.isModernUiFeatureEnabled( "Transfers" ) )
            {
                updateTransferFab.setBackgroundTintList( brandingTheme.getButtonTintList() );
            }
            else
            {
                updateTransferFab.setBackgroundTintList( ColorConfig.createColorStateList( BrandingColors.getButtonColor() ) );
            }
        }
    }

    /**
     * Builds the dialog from the current fromAccount, which must be non-null, and from toAccount
     * or toRecipient. toAccount wins when both are set. In the recipient case the account number
     * view is made visible but no text is written to it.
     */
    @SuppressLint( "InflateParams" )
    public final Dialog createTransferConfirmDialog()
    {
        Context context = ActivityUtils.getThemedContext( getActivity() );
        int dialogStyle = ActivityUtils.getDialogIconStyle();

        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        // Inflate the confirmation layout
        LayoutInflater inflater = LayoutInflater.from( context );
        View layout = inflater.inflate( R.layout.transfer_dialog, null );
        // Setting values to TextBox controls of the layout
        ( (android.widget.TextView) layout.findViewById( R.id.Txt_DialogFrom ) ).setText( TransferUtils.getAccountDisplayName( fromAccount ) );
        ( (android.widget.TextView) layout.findViewById( R.id.txt_fromAccNumber ) ).setText( fromAccount.getDisplayAccNumber() );

        android.widget.TextView toAccText;
        if ( toAccount != null )
        {
            toAccText = (android.widget.TextView) layout.findViewById( R.id.txt_toAccNumber );
            toAccText.setVisibility( View.VISIBLE );
            toAccText.setText( toAccount.getDisplayAccNumber() );
            ( (android.widget.TextView) layout.findViewById( R.id.Txt_DialogTo ) ).setText( TransferUtils.getAccountDisplayName( toAccount ) );
        }
        else
            if ( toRecipient != null )
            {
                toAccText = (android.widget.TextView) layout.findViewById( R.id.txt_toAccNumber );
                toAccText.setVisibility( View.VISIBLE );
                ( (android.widget.TextView) layout.findViewById( R.id.Txt_DialogTo ) ).setText( toRecipient.getNickName() );
            }

        // Normalizes transferAmount by removing the currency format string and commas. For
        // example, with a format string of "$", "$1,250.00" becomes "1250.00". That plain value is
        // reformatted for display here and is also what buildSubscriptionActions later sends as
        // TXNAMOUNT.
        this.transferAmount = getAmountString().replace( Utils.getCurrencyFormat(), "" ).replace( ",", "" ).trim();
        ( (android.widget.TextView) layout.findViewById( R.id.Txt_DialogAmount ) ).setText( Utils.formatCurrency( transferAmount ) );

        // show schedule transfer config information
        layout.findViewById( R.id.srt_repeats_row ).setVisibility( View.VISIBLE );
        ( (android.widget.TextView) layout.findViewById( R.id.srt_frequency_value ) ).setText( TransferUtils.getRepeatFrequencyLabel( configData.getRepeatFrequency() ) );

        String lifeTypeString = TransferUtils.getLifeTypeLabel( configData );
        android.widget.TextView lifeTypeTV = (android.widget.TextView) layout.findViewById( R.id.srt_life_type_value );
        // An empty life-type label hides the row, so schedules without an end description show
        // only the frequency.
        if ( !TextUtils.isEmpty( lifeTypeString ) )
        {
            lifeTypeTV.setVisibility( View.VISIBLE );
            lifeTypeTV.setText( lifeTypeString );
        }
        else
        {
            lifeTypeTV.setVisibility( View.GONE );
        }

        // Displaying Transfer Fee if Applicable
        showTransferFeeAndConfirmation( layout, context );
        // Setting the Custom View to the Alert Dialog
        builder.setView( layout );
        // The dialog cannot be cancelled by tapping outside it. Yes dismisses it and then submits,
        // and No only dismisses it.
        builder.setCancelable( false )
                .setPositiveButton( Utils.getStringResource( R.string.AlertButton_Yes ), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialog, int id )
                    {
                        dismissDialog();
                        confirmSubscriptionSubmit();
                    }
                } )
                .setNegativeButton( Utils.getStringResource( R.string.AlertButton_No ), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick( DialogInterface dialog, int which )
                    {
                        dismissDialog();
                    }
                } );
        // The title follows the mode: confirmation wording for a new schedule, update wording when
        // editing.
        if ( editingSubscription == null )
        {
            builder.setTitle( Utils.getStringResource( R.string.schedule_transfer_confirmation_dialog_title ) );
        }
        else
        {
            builder.setTitle( Utils.getStringResource( R.string.schedule_transfer_update_dialog_title ) );
        }
        builder.setIcon( Utils.getTabDrawableId( dialogStyle ) );
        return builder.create();
    }

    /**
     * Requires both the base checks and a chosen schedule. If the schedule is missing, the
     * configuration activity is opened with request code 1 and false is returned, so the click
     * listeners do not open the dialog. The chosen schedule arrives later in onActivityResult.
     */
    @Override
    public boolean validateTransferInput()
    {
        if ( super.validateTransferInput() )
        {
            if ( configData != null )
            {
                return true;
            }

            Intent intent = new Intent( getHostContext(), SRTCreateSubscriptionConfigurationActivity.class );
            intent.putExtra( "CONFIGKEY", configData );
            startActivityForResult( intent, 1 );
        }
        return false;
    }

    /**
     * Always clears transferInProgress first. wasHandled makes sure the base handler runs at most
     * once: for 1062 it runs inside the switch, and for any other code it runs only when no branch
     * showed its own message.
     */
    @Override
    public void handleErrorMessage( Message msg )
    {
        boolean wasHandled = false;
        transferInProgress = false;
        ErrorDataContainer error = AppSession.getInstance().getError( msg.arg2 );
        switch ( AppSession.getInstance().getAccountIndex() )
        {
            case 1068:
            {
                // For code 1068, a non-unauthorized error of type APP_ERROR with a non-empty
                // message shows that message directly. An empty message falls through to the base
                // handler.
                if ( error != null && !isUnauthorized( error ) && error.getErrorType().equalsIgnoreCase( "APP_ERROR" ) )
                {
                    String errorString = error.getErrorMessage();
                    if ( !TextUtils.isEmpty( errorString ) )
                    {
                        showError( errorString, R.string.Dialog_Error_Msg_Title );
                        wasHandled = true;
                    }
                }
                else
                    if ( error != null && error.getErrorCode().equalsIgnoreCase( Utils.getStringResource( R.string.USER_ERROR_28013 ) ) &&
                            error.getErrorType().equalsIgnoreCase( "USER_ERROR" ) )
                    {
                        String message = Utils.getStringResource( R.string.srt_invalid_end_date_message );
                        if ( !TextUtils.isEmpty( message ) )
                        {
                            showErrorWithDetails( message, R.string.AlertTitle_Sorry, R.string.AlertButton_OK );
                            wasHandled = true;
                        }
                    }
                break;
            }
            case 1062:
            {
                super.handleErrorMessage( msg );
                wasHandled = true;
                break;
            }
            default:
                break;
        }
        if ( !wasHandled )
        {
            super.handleErrorMessage( msg );
        }
    }

    /**
     * In edit mode the enabled flag is rebuilt from scratch on each call. The first comparison
     * assigns rather than ORs, which clears any earlier true. The later checks OR in source,
     * formatted amount, schedule equality and memo. For example, if only the memo changes from
     * empty to "rent", the four comparisons are false and updateMemoDirty turns the flag on.
     * Requires configData to be non-null in edit mode.
     */
    @Override
    public void onSelectionChanged()
    {
        super.onSelectionChanged();
        if ( editingSubscription != null )
        {
            transferButtonEnabled = toItemIndex != ( editingSubscription.getRecipientId() != null
                    ? findRecipientIndex( editingSubscription.getRecipientId(), getToRecipientRows() )
                    : findAccountIndex( editingSubscription.getToAccountId(), getToRecipientRows() ) );
            transferButtonEnabled |= fromItemIndex != findAccountIndex( editingSubscription.getFromAccountId(), getFromAccountRows() );
            String amount = Utils.formatCurrency( transferAmount );
            transferButtonEnabled |= !amount.equals( editingSubscription.getAmount() );
            transferButtonEnabled |= !configData.equals( editingSubscription.getConfigData() );
            updateMemoDirty();
            setTransferButtonEnabled( transferButtonEnabled );
        }
    }

    /**
     * Only request code 1 with RESULT_OK is handled. The returned schedule replaces configData,
     * the change state is recomputed, and the labels plus the cached repeat and end parts are
     * rebound. A cancelled result keeps the previous schedule.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        switch ( requestCode )
        {
            case 1:
                if ( resultCode == Activity.RESULT_OK )
                {
                    configData = data.getParcelableExtra( "CONFIGKEY" );
                    onSelectionChanged();
                    bindConfigData( configData );
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        // The subscription is saved only in edit mode. Schedule and memo are always saved,
        // possibly as null, and are read back by onViewCreated and restoreState.
        super.onSaveInstanceState( outState );
        if ( editingSubscription != null )
        {
            outState.putParcelable( "SAVE_SUBSCRIPTION_KEY", editingSubscription );
        }
        outState.putParcelable( "SAVE_CONFIG_DATA_KEY", configData );
        outState.putString( "SAVE_MEMO_TEXT_KEY", memoValue );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        // Mode and schedule are settled before super.onViewCreated. Overrides such as
        // configureTransferButton and setTransferButtonEnabled read editingSubscription and
        // updateTransferFab, so they find them ready if the base setup calls them.
        if ( savedInstanceState != null )
        {
            editingSubscription = savedInstanceState.getParcelable( "SAVE_SUBSCRIPTION_KEY" );
            configData = savedInstanceState.getParcelable( "SAVE_CONFIG_DATA_KEY" );
        }
        else
        {
            Intent intent = getHostIntent();
            // An intent without the edit key means create mode, and configData stays null until
            // the user picks a schedule.
            if ( intent.hasExtra( "EDIT_SUBSCRIPTION_KEY" ) )
            {
                editingSubscription = intent.getParcelableExtra( "EDIT_SUBSCRIPTION_KEY" );
                if ( editingSubscription != null )
                {
                    configData = editingSubscription.getConfigData();
                }
            }
        }
        repeatFrequencyText = (TextView) findViewById( R.id.tr_srt_config_repeat_frequency_description );
        lifeTypeText = (TextView) findViewById( R.id.tr_srt_config_life_type_description );
        initUpdateFab();
        super.onViewCreated( view, savedInstanceState );
        // The same listener handles clicks and touches on the schedule row. Its touch handler
        // converts a release into a click.
        configRowListener = new ConfigRowClickListener();
        LinearLayout configRow = (LinearLayout) findViewById( R.id.tr_srt_config_row );
        configRow.setVisibility( View.VISIBLE );
        configRow.setOnClickListener( configRowListener );
        configRow.setOnTouchListener( configRowListener );
        if ( Utils.isModernUiFeatureEnabled( "Transfers" ) )
        {
            styleLabelText( (TextView) findViewById( R.id.tr_srt_config_label ) );
            styleAccentText( repeatFrequencyText );
            styleLabelText( lifeTypeText );
        }
        // One listener instance receives editor actions, focus changes, keyboard dismissal and
        // text changes from the amount field, keeping transferAmount and the button state in step.
        AmountEditListener amountEditListener = new AmountEditListener( this );
        amountControl.setOnEditorActionListener( amountEditListener );
        amountControl.setOnFocusChangeListener( amountEditListener );
        amountControl.setKeyBoardDismissListener( amountEditListener );
        amountControl.addTextChangedListener( amountEditListener );

        // The memo row appears only when scheduled-transfer memos are enabled. In edit mode it is
        // pre-filled from memoValue, which restoreState fills from the subscription or the saved
        // bundle.
        if ( memoConfiguration.isScheduledTransferMemoEnabled() )
        {
            memoRow.setVisibility( View.VISIBLE );
            if ( editingSubscription != null )
            {
                this.setMemoText( memoValue );
            }
        }
        else
        {
            memoRow.setVisibility( View.GONE );
        }
        // Safe to call with a null schedule; the labels are simply left untouched.
        bindConfigData( configData );
        if ( editingSubscription == null )
        {
            AnalyticsTracker.trackState( IfsAppState.TRACK_SRT_CREATE_PAGE );
        }
        else
        {
            AnalyticsTracker.trackState( IfsAppState.TRACK_SRT_EDIT_PAGE );
        }

    }

    /**
     * Opens the schedule configuration activity with the current schedule under CONFIGKEY and
     * request code 1, so the result reaches onActivityResult here.
     */
    public class ConfigRowClickListener
        implements View.OnClickListener,
        android.view.View.OnTouchListener
    {

        public ConfigRowClickListener()
        {
        }

        @Override
        public void onClick( View v )
        {
            // Requesting focus on the row can pull focus from the amount or memo field. Their
            // focus listeners then store the typed text before the change state is recomputed.
            v.requestFocus();
            onSelectionChanged();
            Intent intent = new Intent( SRTEditSubscriptionFragment.this.getHostContext(), SRTCreateSubscriptionConfigurationActivity.class );
            intent.putExtra( "CONFIGKEY", configData );
            startActivityForResult( intent, 1 );
        }

        @Override
        public boolean onTouch( View view, MotionEvent event )
        {
            // Action 1 is MotionEvent.ACTION_UP. Only a release is turned into a click and
            // consumed; other actions return false so normal touch handling continues.
            if ( 1 == event.getAction() )
            {
                view.performClick();
            }
            else
            {
                return false;
            }
            return true;
        }
    }

    /**
     * Create mode starts the view activity in SUCCESS mode itself, sets result 103 on the host
     * activity and finishes. Edit mode starts nothing: it hands the UPDATED mode and the new view
     * model back as result 105 and finishes, leaving the caller to show them.
     */
    public final void navigateToResult( Subscription createdSubscription )
    {
        Intent resultActivityIntent = new Intent( getHostContext(), SRTViewActivity.class );
        if ( editingSubscription == null )
        {
            AnalyticsTracker.trackState( IfsAppState.TRACK_SRT_TERMINAL_SUCCESS_PAGE );
            resultActivityIntent.putExtra( "EDIT_SUBSCRIPTION_MODE_KEY", AppConstants.SRTScreenMode.SUCCESS.toString() );
            ScheduledTransferViewModel newSubscription = new ScheduledTransferViewModel( createdSubscription );
            resultActivityIntent.putExtra( "EDIT_SUBSCRIPTION_KEY", newSubscription );
            startActivity( resultActivityIntent );
            Intent returnIntent = new Intent();
            getActivity().setResult( 103, returnIntent );
            finishScreen();
        }
        else
        {
            AnalyticsTracker.trackState( IfsAppState.TRACK_SRT_EDIT_SUCCESS_PAGE );
            ScheduledTransferViewModel newSubscription = new ScheduledTransferViewModel( createdSubscription );
            resultActivityIntent.putExtra( "EDIT_SUBSCRIPTION_MODE_KEY", AppConstants.SRTScreenMode.UPDATED.toString() );
            resultActivityIntent.putExtra( "EDIT_SUBSCRIPTION_KEY", newSubscription );
            resultActivityIntent.putExtra( "EDIT_SUBSCRIPTION_KEY", new ScheduledTransferViewModel( createdSubscription ) );
            getActivity().setResult( 105, resultActivityIntent );
            finishScreen();
        }
    }

    /**
     * Holds the fragment through a WeakReference, so every callback checks for null and does
     * nothing once the fragment is gone.
     */
    public class AmountEditListener
        implements android.widget.TextView.OnEditorActionListener,
        View.OnFocusChangeListener,
        KeyboardDismissListener,
        TextWatcher
    {
        public WeakReference<SRTEditSubscriptionFragment> fragmentRef;

        public AmountEditListener( SRTEditSubscriptionFragment editingTransferFragment )
        {
            fragmentRef = new WeakReference<SRTEditSubscriptionFragment>( editingTransferFragment );
        }

        @Override
        public boolean onKeyboardDismissed()
        {
            // Keyboard dismissal stores the field text as transferAmount and recomputes the button
            // state. Returning false leaves the event to other handlers.
            SRTEditSubscriptionFragment srtEditFragment = fragmentRef.get();
            if ( srtEditFragment != null )
            {
                srtEditFragment.transferAmount = srtEditFragment.getAmountString();
                srtEditFragment.onSelectionChanged();
            }
            return false;
        }

        @Override
        public void onFocusChange( View v, boolean hasFocus )
        {
            SRTEditSubscriptionFragment srtEditFragment = fragmentRef.get();
            // Acts only when the field loses focus; gaining focus changes nothing.
            if ( srtEditFragment != null && !hasFocus )
            {
                srtEditFragment.transferAmount = srtEditFragment.getAmountString();
                srtEditFragment.onSelectionChanged();
            }
        }

        @Override
        public boolean onEditorAction( android.widget.TextView v, int actionId, KeyEvent event )
        {

            // On Next or Done, when no schedule exists yet, the configuration screen is opened
            // through configRowListener before the amount is stored. Returning false lets the
            // default editor action proceed.
            if ( ( EditorInfo.IME_ACTION_NEXT == actionId || EditorInfo.IME_ACTION_DONE == actionId ) )
            {
                SRTEditSubscriptionFragment srtEditFragment = fragmentRef.get();
                if ( srtEditFragment != null )
                {
                    if ( srtEditFragment.configData == null )
                    {
                        srtEditFragment.configRowListener.onClick( v );
                    }
                    srtEditFragment.transferAmount = srtEditFragment.getAmountString();
                    srtEditFragment.onSelectionChanged();
                }
            }
            return false;
        }

        @Override
        public void afterTextChanged( Editable arg0 )
        {
            SRTEditSubscriptionFragment srtEditFragment = fragmentRef.get();
            if ( srtEditFragment != null )
            {
                // In edit mode each keystroke can only turn the button on, because of the OR.
                // Retyping the original amount leaves it enabled until the next onSelectionChanged
                // rebuilds the flag.
                if ( srtEditFragment.editingSubscription != null )
                {
                    SRTEditSubscriptionFragment.this.transferAmount = arg0.toString();
                    String amount = Utils.formatCurrency( srtEditFragment.transferAmount );
                    srtEditFragment.transferButtonEnabled |= !amount
                            .equals( SRTEditSubscriptionFragment.this.editingSubscription.getAmount() );
                    srtEditFragment.setTransferButtonEnabled( srtEditFragment.transferButtonEnabled );
                }
            }
        }

        @Override
        public void beforeTextChanged( CharSequence arg0, int arg1, int arg2, int arg3 )
        {
            // Intentionally not implemented

        }

        @Override
        public void onTextChanged( CharSequence arg0, int arg1, int arg2, int arg3 )
        {
            // Intentionally not implemented

        }
    }

    /**
     * Mirrors AmountEditListener for the memo field, copying its text into memoValue and
     * refreshing the button state through the same weakly held fragment.
     */
    public class MemoEditListener
        implements android.widget.TextView.OnEditorActionListener,
        View.OnFocusChangeListener,
        KeyboardDismissListener,
        TextWatcher
    {
        public WeakReference<SRTEditSubscriptionFragment> fragmentRef;

        public MemoEditListener( SRTEditSubscriptionFragment fragment )
        {
            fragmentRef = new WeakReference<>( fragment );
        }

        @Override
        public boolean onKeyboardDismissed()
        {
            // Keyboard dismissal copies the memo text into memoValue and runs the full
            // recomputation in onSelectionChanged.
            SRTEditSubscriptionFragment editFragment = fragmentRef.get();
            if ( editFragment != null )
            {
                editFragment.memoValue = editFragment.memoText.getText().toString();
                editFragment.onSelectionChanged();
            }
            return false;
        }

        @Override
        public void onFocusChange( View view, boolean hasFocus )
        {
            SRTEditSubscriptionFragment editFragment = fragmentRef.get();
            if ( editFragment != null )
            {
                if ( !hasFocus )
                {
                    editFragment.memoValue = editFragment.memoText.getText().toString();
                    editFragment.onSelectionChanged();
                }
            }
        }

        @Override
        public boolean onEditorAction( android.widget.TextView view, int actionId, KeyEvent event )
        {
            SRTEditSubscriptionFragment editFragment = fragmentRef.get();
            if ( editFragment != null )
            {
                if ( EditorInfo.IME_ACTION_NEXT == actionId || EditorInfo.IME_ACTION_DONE == actionId )
                {
                    editFragment.memoValue = editFragment.memoText.getText().toString();
                    editFragment.onSelectionChanged();
                }
            }
            return false;
        }

        @Override
        public void afterTextChanged( Editable editable )
        {
            SRTEditSubscriptionFragment editFragment = fragmentRef.get();
            if ( editFragment != null )
            {
                // In edit mode only the memo comparison is ORed in, instead of the full
                // recomputation, so typing can enable the button but never disable it.
                if ( editFragment.editingSubscription != null )
                {
                    editFragment.memoValue = editable.toString();
                    editFragment.updateMemoDirty();
                    editFragment.setTransferButtonEnabled( editFragment.transferButtonEnabled );
                }
            }
        }

        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after )
        {
            // Intentionally not implemented
        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count )
        {
            // Intentionally not implemented
        }
    }

    /**
     * The parameter shadows the field, so whatever schedule is passed is what gets bound. A null
     * argument leaves the cached repeat and end parts and both labels as they were.
     */
    public final void bindConfigData( SRTConfigurationData configData )
    {
        if ( configData != null )
        {
            RepeatFrequency repeatFrequency = configData.getRepeatFrequency();
            repeatsConfig = configData.getRepeatsConfig();
            endConfig = configData.getEndConfig();

            repeatFrequencyText.setText( TransferUtils.getRepeatFrequencyLabel( repeatFrequency ) );
            String lifeTypeString = TransferUtils.getLifeTypeLabel( configData );
            if ( !TextUtils.isEmpty( lifeTypeString ) )
            {
                lifeTypeText.setVisibility( View.VISIBLE );
                lifeTypeText.setText( lifeTypeString );
            }
            else
            {
                lifeTypeText.setVisibility( View.GONE );
            }
        }
    }

    /**
     * Can only set the flag, never clear it. An empty current memo counts as unchanged when the
     * original is also empty or null. A non-empty memo is compared exactly, so "x" against a null
     * original marks a change. Requires editingSubscription to be non-null.
     */
    public final void updateMemoDirty()
    {
        if ( TextUtils.isEmpty( memoValue ) )
        {
            transferButtonEnabled |= !TextUtils.isEmpty( editingSubscription.getMemoText() );
        }
        else
        {
            transferButtonEnabled |= !memoValue.equals( editingSubscription.getMemoText() );
        }
    }

    @Override
    public void onSubscriptionCreated( SubscriptionsModel subscriptions )
    {
        // A null response does nothing. Otherwise the first converted Subscription is stored in
        // the session, where onPendingRefresh looks up a Subscription container under code 1068,
        // and then back navigation is handled.
        if ( subscriptions != null )
        {
            subscriptions.getSubscriptions().size();
            Subscription subscription = (Subscription) TransferUtils.toSubscriptions(
                    subscriptions.getSubscriptions() ).getSubscriptions().get( 0 );
            if ( subscription != null )
            {
                AppSession.getInstance().putDataContainer( subscription );
            }
            handleBackNavigation();
        }
    }

    @Override
    public void onSubscriptionCreateFailed( ErrorResponse errorResponse )
    {
        // Failures go to the shared system error dispatcher, tagged with a label that tells create
        // errors apart from update errors.
        dispatchSystemError( errorResponse, "Post-Schedule Transfers Error" );
    }

    @Override
    public void onSubscriptionUpdated( SubscriptionsModel subscription )
    {
        // Handles the update response the same way as the create response: the first converted
        // Subscription is stored in the session, then back navigation is handled.
        if ( subscription != null )
        {
            subscription.getSubscriptions().size();
            Subscription createdSubscription = (Subscription) TransferUtils.toSubscriptions(
                    subscription.getSubscriptions() ).getSubscriptions().get( 0 );
            if ( createdSubscription != null )
            {
                AppSession.getInstance().putDataContainer( createdSubscription );
            }
            handleBackNavigation();
        }
    }

    @Override
    public void onSubscriptionUpdateFailed( ErrorResponse errorResponse )
    {
        dispatchSystemError( errorResponse, "Put-Schedule Transfers Error" );
    }

    /**
     * Captures the current amount text first, because validation and the dialog both read
     * transferAmount. Validation may redirect to the schedule screen and return false. Otherwise
     * the dialog opens only when submitTransferIfValid returns false.
     */
    public final View.OnClickListener createClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View view )
        {
            transferAmount = getAmountString();
            if ( validateTransferInput() && !submitTransferIfValid() )
            {
                AnalyticsTracker.trackEvent( IfsAppEvent.TRACK_SRT_CREATE );
                showTabDialog( 104 );
            }
        }
    };

    /**
     * Same flow as createClickListener; only the analytics event differs.
     */
    public final View.OnClickListener updateClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View view )
        {
            transferAmount = getAmountString();
            if ( validateTransferInput() && !submitTransferIfValid() )
            {
                AnalyticsTracker.trackEvent( IfsAppEvent.TRACK_SRT_UPDATE );
                showTabDialog( 104 );
            }
        }
    };

    /**
     * Must run before configureTransferButton or setTransferButtonEnabled touches the floating
     * button in edit mode, which is why onViewCreated calls it before the base setup. The tint
     * source depends on the modern UI flag.
     */
    public final void initUpdateFab()
    {
        updateTransferFab = (FloatingActionButton) findViewById( R.id.update_transfer_fab );
        if ( Utils.isModernUiFeatureEnabled( "Transfers" ) )
        {
            updateTransferFab.setBackgroundTintList( brandingTheme.getButtonTintList() );

        }
        else
        {
            updateTransferFab.setBackgroundTintList( ColorConfig.createColorStateList( BrandingColors.getButtonColor() ) );
            updateTransferFab.setFilterTouchesWhenObscured( false );
        }
    }

    /**
     * With isEpoxyEnabled, a null or empty id means create and any other id means update.
     * buildSubscription sets an id only in edit mode. Without the flag, the Subscription is
     * wrapped in an info object and handed to the older loading path.
     */
    public final void confirmSubscriptionSubmit()
    {
        Subscription subscription = buildSubscription();
        if ( Utils.isEpoxyEnabled() )
        {
            if ( subscription.getId() == null || subscription.getId().length() == 0 )
            {
                createSubscription( subscription );
            }
            else
            {
                updateSubscription( subscription );
            }
        }
        else
        {
            SRTSubmitSubscriptionInfoObj submitSubscriptionInfo = new SRTSubmitSubscriptionInfoObj();
            submitSubscriptionInfo.setSubscription( subscription );
            handleInfoObjLoading( submitSubscriptionInfo );
        }
    }

    /**
     * Create and update both pass code 1068 to executeCommand, so onPendingRefresh and
     * handleErrorMessage handle their results through the same branch.
     */
    public final void createSubscription( final Subscription subscription )
    {
        ScheduleTransferRequestBody requestBody = subscription.getScheduleRecurringTransferObject();
        executeCommand(
                new CreateSubscriptionCommand( requireContext(), requestBody, this ),
                R.string.srt_loading_message, 1068 );
    }

    public final void updateSubscription( final Subscription subscription )
    {
        ScheduleTransferRequestBody requestBody = subscription.getScheduleRecurringTransferObject();
        executeCommand(
                new UpdateSubscriptionCommand( requireContext(), requestBody, this ),
                R.string.srt_loading_message, 1068 );
    }

    /**
     * Every subscription carries the normalized fiid resource, the session's product user guid and
     * the type "SCHTRNSFR". The existing id is added only when editing, which is what
     * confirmSubscriptionSubmit checks to choose between update and create.
     */
    public final Subscription buildSubscription()
    {
        String fiid = Utils.normalizeDiPrefix( Utils.getStringResource( R.string.fiid ) );
        String customerId = AppSession.getInstance().getProductUserGuid();
        Subscription subscription = null;
        if ( editingSubscription != null )
        {
            subscription = new Subscription( editingSubscription.getId(), fiid, customerId, "SCHTRNSFR",
                    buildScheduleEntries(), buildSubscriptionActions() );
        }
        else
        {
            subscription = new Subscription( fiid, customerId, "SCHTRNSFR", buildScheduleEntries(),
                    buildSubscriptionActions() );
        }
        return subscription;
    }

    /**
     * Produces, in order: the day entry chosen by frequency, an optional end entry, then LIFETYPE,
     * STARTDATE and FREQUENCY. Requires configData, repeatsConfig and endConfig to be non-null,
     * which bindConfigData ensures once a schedule is bound.
     */
    public final List<Entry> buildScheduleEntries()
    {
        List<Entry> entries = new ArrayList<Entry>();

        RepeatFrequency repeatFreqVal = RepeatFrequency.MONTHLYTWICE;
        // MONTHLYTWICE is sent as its key when isEpoxyEnabled is on, and as the MONTHLY name
        // otherwise. Every other frequency is sent as its enum name, so WEEKLY becomes "WEEKLY".
        String repeatFreqStr = repeatFreqVal == this.configData.getRepeatFrequency() ? ( Utils.isEpoxyEnabled() ?
                repeatFreqVal.key : RepeatFrequency.MONTHLY.name() ) : this.configData.getRepeatFrequency().name();
        switch ( this.configData.getRepeatFrequency() )
        {
            case WEEKLY:
            case BIWEEKLY:
            case EVERY4WEEKS:
            case EVERY8WEEKS:
                // All week-based frequencies send a single DAYOFWEEK entry, holding the value of
                // the day parsed from the repeats-on string.
                String repeatsOnVal = this.repeatsConfig.getRepeatsOnValue();
                entries.add( new Entry( "DAYOFWEEK", DayOfWeek.dayFromString( repeatsOnVal ).value ) );
                break;
            case MONTHLY:
                String repeatsOnValue = this.repeatsConfig.getRepeatsOnValue();
                entries.add( new Entry( "DAYSOFMONTH", SubscriptionFrequencyCondition.stringToDayOfMonth( repeatsOnValue ) ) );
                break;
            case MONTHLYTWICE:
                // Both chosen days are converted separately and joined with a comma. If they
                // convert to "1" and "15", the DAYSOFMONTH value is "1,15".
                String repeatsOnVal1 = this.repeatsConfig.getRepeatsOnValue();
                String repeatFreqMonth1 = SubscriptionFrequencyCondition.stringToDayOfMonth( repeatsOnVal1 );
                String repeatFreqMonth2 = this.repeatsConfig.getRepeatsAndValue();
                repeatFreqMonth1 = repeatFreqMonth1 + "," +
                        SubscriptionFrequencyCondition.stringToDayOfMonth( repeatFreqMonth2 );
                entries.add( new Entry( "DAYSOFMONTH", repeatFreqMonth1 ) );
                break;
            default:
                break;

        }
        Entry lifeType = new Entry( "LIFETYPE", endConfig.getEndsConfigKey() );
        // A transactions end adds an entry keyed by the end key itself, holding the count. An
        // end-date end adds its date reformatted by formatStartDate. Any other end key adds only
        // the LIFETYPE entry.
        if ( endConfig.getEndsConfigKey()
                .equals( RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.value ) )
        {
            entries.add( new Entry( endConfig.getEndsConfigKey(), endConfig.getEndsConfigValue() ) );
        }
        else
            if ( endConfig.getEndsConfigKey()
                    .equals( RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.value ) )
            {
                entries.add( new Entry( endConfig.getEndsConfigKey(),
                        formatStartDate( endConfig.getEndsConfigValue() ) ) );
            }

        String startDate = formatStartDate( configData.getStartDate() );
        Entry startDateEntry = new Entry( "STARTDATE", startDate );
        Entry frequency = new Entry( "FREQUENCY", repeatFreqStr );
        entries.add( lifeType );
        entries.add( startDateEntry );
        entries.add( frequency );

        return entries;
    }

    /**
     * Builds exactly two actions: TRNSFR, carrying the transfer details, and SENDMSG, carrying
     * PROTOCOL EMAIL. recipientSelected decides whether toRecipient or toAccount is used, so the
     * chosen one and fromAccount must be non-null.
     */
    public final List<SubscriptionAction> buildSubscriptionActions()
    {
        List<SubscriptionAction> actions = new ArrayList<SubscriptionAction>();
        Entry transactionType;
        List<Entry> subActionEntries = new ArrayList<>();
        Entry fromAcct = new Entry( "FROMACCT", fromAccount.getAcctIdentifier() );
        Entry amount;
        if ( this.recipientSelected )
        {
            // account type = LUCKY
            transactionType = new Entry( "TRNSFRTYPE", TransferUtils.TransferType.LUCKY_TRANSFER.name() );
            Entry toRecipientAcctIdentifier = new Entry( "RECIPIENTID", toRecipient.getId() );
            subActionEntries.add( transactionType );
            subActionEntries.add( toRecipientAcctIdentifier );
        }
        else
        {
            transactionType = new Entry( "TRNSFRTYPE", "TRANSFER" );
            Entry toAcct = new Entry( "TOACCT", toAccount.getAcctIdentifier() );
            subActionEntries.add( toAcct );
            subActionEntries.add( transactionType );
        }

        Entry paymentOptionType = new Entry( "PAYMENTOPTIONTYPE", "DEFAULT" );
        // Sends transferAmount as it stands, which at submit time is the plain value normalized by
        // createTransferConfirmDialog.
        amount = new Entry( "TXNAMOUNT", transferAmount );
        subActionEntries.add( fromAcct );
        subActionEntries.add( paymentOptionType );
        subActionEntries.add( amount );

        // The memo is re-read from the field at build time, overwriting memoValue. It is sent only
        // when the memo feature is on and the text is non-empty, and memoText must exist here.
        this.memoValue = this.memoText.getText().toString();
        if ( ( memoConfiguration.isScheduledTransferMemoEnabled() ) && ( !TextUtils.isEmpty( memoValue ) ) )
        {
            Entry memo = new Entry( "MEMO", memoValue );
            subActionEntries.add( memo );
        }

        SubscriptionAction trans = new SubscriptionAction( "TRNSFR", subActionEntries );
        actions.add( trans );

        List<Entry> sendMsgEntries = new ArrayList<Entry>();
        Entry entry2 = new Entry( "PROTOCOL", "EMAIL" );
        sendMsgEntries.add( entry2 );
        SubscriptionAction sendMsg = new SubscriptionAction( "SENDMSG", sendMsgEntries );
        actions.add( sendMsg );
        return actions;
    }

    /**
     * Reparses a date from the pattern "MMM dd, yyyy" into "MM/dd/yyyy". A null input returns null
     * without any parsing.
     */
    public final String formatStartDate( String startDateRaw )
    {
        String formattedDate = null;
        if ( startDateRaw != null )
        {
            String inputFormat = "MMM dd, yyyy";
            String outFormat = "MM/dd/yyyy";
            formattedDate = DateFormatter.formatDate( DateFormatter.parseDate( startDateRaw, inputFormat ), outFormat );
        }
        return formattedDate;
    }

    /**
     * Linear scan comparing ids with TextUtils.equals, which accepts nulls. There is no early
     * exit, so the last matching row wins, and -1 means no row matched.
     */
    public final int findAccountIndex( String acctIdentifier, List<TransferItem> transferItems )
    {
        int index = -1;
        for ( int i = 0; i < transferItems.size(); i++ )
        {
            TransferItem item = transferItems.get( i );
            if ( TextUtils.equals( acctIdentifier, item.getId() ) )
            {
                index = i;
            }
        }
        return index;
    }

    /**
     * Only RecipientItem rows are considered, and the first match ends the scan. Each such row's
     * id is dereferenced, so row ids must be non-null. Returns -1 when nothing matches.
     */
    public final int findRecipientIndex( String recipientId, List<TransferItem> transferItems )
    {
        int index = -1;
        for ( int i = 0; i < transferItems.size(); i++ )
        {
            TransferItem transferItem = transferItems.get( i );
            if ( transferItem instanceof RecipientItem )
            {
                RecipientItem recipientRow = (RecipientItem) transferItem;
                if ( recipientRow.getId().equals( recipientId ) )
                {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Both paths use code 1062, so the reply is handled by the 1062 branches: onPendingRefresh
     * refreshes the recipient loader, and handleErrorMessage defers to the base handler.
     */
    @Override
    public void loadRecipientDetails( RecipientSelection selection )
    {
        String recipientId = selection.getRecipientId();
        if ( Utils.isEpoxyEnabled() )
        {
            executeCommand(
                    new RecipientLookupCommand( requireContext(), recipientId, this ),
                    R.string.loading_recipient_message, 1062 );
        }
        else
        {
            IntraFIRecipientInfoObj recipientInfoObj = new IntraFIRecipientInfoObj( 1062 );
            recipientInfoObj.setFIID( Utils.getStringResource( R.string.fiid ) );
            recipientInfoObj.setFICustomerId( AppSession.getInstance().getProductUserGuid() );
            recipientInfoObj.setRecipientId( recipientId );
            handleInfoObj( recipientInfoObj, false );
        }
    }
}
