/*
 * Waits for the result of an MFA out-of-band request and reacts to it. When the activity is
 * created, the fragment reads the id type, phone number, country code and SMS-or-voice choice from
 * the host intent and draws the polling message. It also registers itself with AppSession as the
 * MFA status listener under the class-wide startTime key, and on a fresh creation it may start
 * PollStatusService and tracks request type 1028. Statuses reach notifyMfaStatus through that
 * listener or through onResume, which replays a stored response. Accepted, denied and exceeded
 * statuses hand off to MFAOOBStatusActivity or start the login, while timed-out and invalid
 * statuses show a dialog or the invalid state. The send-again button opens a retry dialog whose
 * confirm action restarts the service, sends a new request and shows a progress dialog that a
 * one-shot timer dismisses. The static fields are shared by all instances and survive screen
 * recreation.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj;
import com.banking.bankinglibrary.services.PollStatusService;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.Utils;
import listeners.MfaStatusListener;
import app.session2.AppSession;
import tracking.AnalyticsTracker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description Fragment to handle the Polling status response of the MFA Out of band
 */
public class MFAPollStatusFragment extends BaseLoginFragment implements MfaStatusListener {
    /**
     * Set once when the class loads, so every instance registers and clears the AppSession
     * listener under the same key.
     */
    public static final long startTime = System.currentTimeMillis();
    /**
     * Becomes true once the invalid state has been shown, which makes the SMS retry dialog use the
     * invalid-text message; it is reset by a new request, by a fresh creation and by
     * onBeforeLaunch.
     */
    public static boolean invalidResponse = false;
    /**
     * A value of -1 means no request is being tracked, so hasCompletedResponse reports false and
     * onResume replays nothing; it is reset after each non-null status and on logout and home.
     */
    public static int requestType = -1;
    /**
     * Non-null only while a resend progress dialog is timing out, which lets onActivityCreated
     * show dialog 102 again after recreation.
     */
    public static Timer pollTimer;
    public static String dialogMessage;
    /**
     * Read from the intent only when a phoneNumber extra exists; otherwise it keeps its false
     * default and the voice texts and VOICE channel are used.
     */
    public boolean useSms;
    public String phoneNumber;
    public String countryCode;
    public String idType;

    /**
     * These static helpers let the anonymous dialog and timer listeners below reach this instance;
     * both context getters return the same context field.
     */
    public static void cancelPollTimerFrom(MFAPollStatusFragment mfaPollStatusFragment) {
        mfaPollStatusFragment.cancelPollTimer();
    }

    public static void resendRequestFrom(MFAPollStatusFragment mfaPollStatusFragment) {
        mfaPollStatusFragment.resendRequest();
    }

    public static boolean hasDisplayNumbersFrom(MFAPollStatusFragment mfaPollStatusFragment) {
        return mfaPollStatusFragment.hasDisplayNumbers();
    }

    public static Context getActivityContext(MFAPollStatusFragment mfaPollStatusFragment) {
        return mfaPollStatusFragment.context;
    }

    public static Context getActivityContextAlt(MFAPollStatusFragment mfaPollStatusFragment){return mfaPollStatusFragment.context;}

    @Override
    public void logout() {
        // The timer is cancelled and the polling service stopped before the request type is
        // cleared and the base logout runs.
        cancelPollTimer();
        context.stopService(new Intent(context, PollStatusService.class));
        requestType = -1;
        super.logout();
    }

    @Override
    public void onScreenReady() {
        super.onScreenReady();
        // Starts the polling service whenever the screen becomes ready; this is separate from the
        // START_POLL_SERVICE start in onActivityCreated.
        startService(new Intent(context, PollStatusService.class));
    }

    public final void cancelPollTimer() {

        // Setting the field back to null is what allows startResendTimer to schedule a new timer
        // later.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    // Back navigation is swallowed once a final response is available
    @Override
    public boolean onBackPressed() {
        // The method returns true on both paths, so the host always treats the back press as
        // handled.
        if (!hasCompletedResponse()) {
            super.onBackPressed();
        }
        return true;
    }

    /**
     * A response counts as final only while a request type is tracked and either the success
     * container exists or the stored response is a ClientCredentialDataContainer whose status is
     * not "INITIATED". For example, a stored status of DENIED gives true, while INITIATED with no
     * success container gives false.
     */
    public final boolean hasCompletedResponse() {
        ClientCredentialDataContainer container = null;
        AppSession appSession = AppSession.getInstance();
        if(appSession.getResponse(requestType) instanceof ClientCredentialDataContainer) {
            container = (ClientCredentialDataContainer) appSession.getResponse(requestType);
        }
        ClientCredentialSuccessDC userSessionDC =  (ClientCredentialSuccessDC) appSession.getDataContainer(ClientCredentialSuccessDC.class.getName());
        if(requestType != -1 && (null != userSessionDC ||
                (null != container && !"INITIATED".equals(container.getMFAStatus())))) {
            return true;
        }
        return false;
    }

    public final void resendRequest() {
        // The old polling service is stopped, then the new request is sent, and then the progress
        // dialog and its timer are started.
        Intent intent = new Intent(context, PollStatusService.class);
        context.stopService(intent);
        startOobRequest();
        startResendTimer();
    }

    public final void loadIntentExtras() {

        // Each field is overwritten only when its extra is present, so values set earlier survive
        // an intent that lacks them.
        if(getHostIntent().hasExtra("keyIdType")) {
            idType =  getHostIntent().getStringExtra("keyIdType");
        }

		if(getHostIntent().hasExtra("phoneNumber")) {
            phoneNumber = getHostIntent().getStringExtra("phoneNumber");
        }
        if(getHostIntent().hasExtra("countryCode")) {
            countryCode = getHostIntent().getStringExtra("countryCode");
        }

        if (getHostIntent().hasExtra("phoneNumber")) {
            // When the flag is missing but a phone number is present, SMS is assumed by default.
            useSms = getHostIntent().getBooleanExtra("keyProtocalStatus", true);
        }

        // Must run after the extras are read, because the polling message is built from
        // phoneNumber, countryCode and useSms.
        showPollingMessage();
        returnToHome();
        setToolbarVisible(false);
    }

    /**
     * @description handle the MFA status response
     */
    @Override
    public void notifyMfaStatus(String status, Message msg) {

        // A null status is ignored entirely, and in that case requestType stays unchanged.
        if(status != null) {
            if(status.equalsIgnoreCase("ACCEPTED")) {
                // A first-time out-of-band user is taken to the outcome screen together with the
                // phone number; any other user goes straight into the login flow behind the wait
                // dialog. The listener is cleared before each hand-off so that later statuses no
                // longer reach this fragment.
                if(((MFADataContainer)AppSession.getInstance().getDataContainer(MFADataContainer.class.getName())).isFirstTimeOOBUser()) {
                    clearPollListener();
                    Intent intent =  new Intent(context, MFAOOBStatusActivity.class);
                    intent.putExtra("mfaKeySuccess", status);
                    intent.putExtra("phoneNumber",phoneNumber);
                    launchAndClose(intent);
                } else {
                    setRequestId(R.string.Please_wait);
                    showDialogById(102);
                    startLoginFlow();
                }
            } else if(status.equalsIgnoreCase("DENIED")) {
                clearPollListener();
                Intent intent =  new Intent(context, MFAOOBStatusActivity.class);
                intent.putExtra("mfaKeySuccess", status);
                launchAndClose(intent);
            } else if(status.equalsIgnoreCase("EXCEEDED")) {
                clearPollListener();
                Intent intent =  new Intent(context, MFAOOBStatusActivity.class);
                intent.putExtra("mfaKeySuccess", status);
                launchAndClose(intent);
            } else if(status.equalsIgnoreCase("TIMEDOUT")) {
                // Dialog 1001 is built by createTimeoutDialog through onCreateDialog.
                showDialogById(1001);
            } else if(status.equalsIgnoreCase("INVALID")) {
                showInvalidResponse();
            } else if(null != msg) {
                super.handleErrorMessage(msg);
            }
            // Cleared after any non-null status so that onResume does not replay the same stored
            // response.
            requestType = -1;
        }
    }

    public final boolean hasDisplayNumbers() {
        MFADataContainer dc = (MFADataContainer) AppSession.getInstance().getDataContainer(
                MFADataContainer.class.getName());

        // True when the session's MFA container lists at least one display number; this decides
        // where the timeout dialog's try-again action goes.
        if(dc.getDisplayNumberList().size() >= 1){
            return true;
        }
        return false;
    }

    @Override
    public void setRequestType(int requestCode) {

        requestType = requestCode;
    }

    @Override
    public void onDialogAction(int i) {
        // Only dialog action 101 reaches the base class; every other action is dropped.
        switch(i) {
            case 101:
                super.onDialogAction(i);
                break;
            default:
                break;
        }
    }

    public final void clearPollListener() {
        // Registering null under the same startTime key removes this fragment as the status
        // listener.
        AppSession.getInstance().setMfaStatusListener(startTime, null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = wrapInflater(inflater).inflate(R.layout.mfa_poll_status_layout, null);
        return rootView;

    }

    public final void startOobRequest() {

        // With an id type, the request targets an existing destination; without one, a new
        // cellphone contact is built that is neither default nor activated. Either way the channel
        // is SMS or VOICE according to useSms.
        if (idType != null) {

            InitOOBwithDestInfoObj initOobStartRequest = new InitOOBwithDestInfoObj();
            initOobStartRequest.setIdType(idType);
            if (useSms) {
                initOobStartRequest
                        .setChannelType("SMS");
            } else {
                initOobStartRequest
                        .setChannelType("VOICE");
            }
            initOobStartRequest.setContactInfo(phoneNumber);
            // The request type is taken from the request just built so that hasCompletedResponse
            // and onResume look up that request's response.
            requestType = initOobStartRequest.getRequestType();
            handleInfoObj(initOobStartRequest, true);
        } else {
            ContactInfo info = new ContactInfo();
            info.setDefault(false);
            info.setActivated(false);
            info.setNickname(Utils.getStringResource(R.string.cellphone));
            if (useSms) {
                info.setProtocol("SMS");
            } else {
                info.setProtocol("VOICE");
            }
            info.setContactInfo(phoneNumber);
            // A leading "+" is stripped, so "+44" is sent as "44"; a null or empty code leaves the
            // country code unset.
            if(!TextUtils.isEmpty(countryCode)){
                info.setCountryCode(countryCode.replace("+",""));
            }
            InitOOBwithNewDestInfoObj initOobStartRequest = new InitOOBwithNewDestInfoObj();
            initOobStartRequest.addContactInfo(info);
            requestType = initOobStartRequest.getRequestType();
            handleInfoObj(initOobStartRequest, true);
        }
        // The invalid flag is reset and the polling texts redrawn after each new request.
        invalidResponse = false;
        showPollingMessage();
    }

    public void setAttentionVisibility(int visibility) {
        ((ImageView) findView(R.id.img_attention)).setVisibility(visibility);
    }
    public void setSendAgainLabel(Button sendAgainButton) {
        sendAgainButton.setText(Utils
                .getStringResource(R.string.mfa_text_again));
        sendAgainButton.setContentDescription(Utils
                .getStringResource(R.string.mfa_text_again));
    }

    public void showInvalidResponse() {
        Button sendAgainButton = (Button)findView(R.id.btn_sendAgain);
        // Routes taps to this fragment's onClick, which opens the retry dialog.
        sendAgainButton.setOnClickListener(this);

        TextView headingTextView = (TextView) findView(R.id.txt_header_text);
        TextView noteHeadingTextView = (TextView)findView(R.id.txt_messageHeader);
        TextView noteMessageTextView = (TextView)findView(R.id.txt_messageText);
        RelativeLayout descriptionParent = (RelativeLayout)findView(R.id.descriptionParent);
        // The flag is set for both channels, but the views only change when SMS is in use.
        invalidResponse = true;

        if(useSms) {
            descriptionParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_us));
            headingTextView
                    .setText(Utils
                            .getStringResource(R.string.mfa_alert_title_wrong_code));

            setSendAgainLabel(sendAgainButton);

            noteHeadingTextView.setText(R.string.mfa_try_again_escalation);
            noteMessageTextView
                    .setText(R.string.mfa_text_message_invalid_response);

            setAttentionVisibility(View.VISIBLE);
        }

    }

    public void showPollingMessage() {
        Button sendAgainButton = (Button)findView(R.id.btn_sendAgain);
        sendAgainButton.setOnClickListener(this);

        TextView headingTextView = (TextView)findView(R.id.txt_header_text);
        TextView noteHeadingTextView = (TextView)findView(R.id.txt_messageHeader);
        TextView noteMessageTextView = (TextView)findView(R.id.txt_messageText);
        TextView waitMsgTextView = (TextView)findView(R.id.txt_awhileText);
        RelativeLayout descriptionParent = (RelativeLayout)findView(R.id.descriptionParent);
        setAttentionVisibility(View.GONE);
        // The country code is prefixed with a space before formatting, so "+44" and "123456"
        // become "+44 123456" before Utils.formatPhoneNumber runs.
        String phoneNumberSplitForFormat = phoneNumber;
        if(!TextUtils.isEmpty(countryCode)){
            phoneNumberSplitForFormat = countryCode + " " + phoneNumberSplitForFormat;

        }
        phoneNumberSplitForFormat = Utils.formatPhoneNumber(phoneNumberSplitForFormat);

        // Each channel sets its own heading, button label, wait text and note texts, and records
        // either the texted or the called analytics state.
        if (useSms) {
            headingTextView.setText(Utils.getFormattedString(R.string.mfa_text_you_at, phoneNumberSplitForFormat));

            setSendAgainLabel(sendAgainButton);

            waitMsgTextView.setText(Utils
                    .getStringResource(R.string.mfa_been_awhile_text));

            noteHeadingTextView.setText(Utils
                    .getStringResource(R.string.mfa_text_us_back));
            noteMessageTextView.setText(Utils
                    .getStringResource(R.string.mfa_text_message));
            AnalyticsTracker
                    .trackState(IfsAppState.MFA_TEXTED_YOU);
        } else {

            headingTextView.setText(Utils.getFormattedString(R.string.mfa_calling_you_at, phoneNumberSplitForFormat));
            sendAgainButton.setText(Utils.getStringResource(R.string.mfa_call_again));
            sendAgainButton.setContentDescription(Utils.getStringResource(R.string.mfa_call_again));

            waitMsgTextView.setText(Utils
                    .getStringResource(R.string.mfa_been_awhile_call));
            noteHeadingTextView.setText(Utils
                    .getStringResource(R.string.mfa_call_coming));
            noteMessageTextView.setText(Utils
                    .getStringResource(R.string.mfa_call_message));

            AnalyticsTracker
                    .trackState(IfsAppState.MFA_CALLED_YOU);

        }
    }

    public final Dialog createRetryDialog(){
        // For SMS the message depends on invalidResponse, while voice always uses the allow-call
        // text; the chosen message is kept in the static dialogMessage.
        int buttonLabel = -1;
        if(useSms){
            if(invalidResponse) {
                dialogMessage = Utils.getStringResource(R.string.mfa_invalid_text_msg);
            }
            else {
                dialogMessage = Utils.getStringResource(R.string.mfa_allow_text_msg);
            }
            buttonLabel = R.string.mfa_text_me_again;
        } else {
            buttonLabel = R.string.mfa_call_again;
            dialogMessage = Utils.getStringResource(R.string.mfa_allow_call_msg);
        }

        AlertDialog.Builder messageBox = new AlertDialog.Builder(ActivityUtils.getDialogContext(
                getActivity()));
        messageBox.setMessage(dialogMessage).setPositiveButton(
                buttonLabel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The dialog is dismissed before the resend, which then stops the service,
                        // sends a new request and shows the progress dialog.
                        dismissDialog();
                        resendRequestFrom(MFAPollStatusFragment.this);

                    }
                });
        messageBox.setNegativeButton(R.string.ActionSheetButton_Cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                    }
                });

        return  messageBox.create();
    }

    public final void startResendTimer() {
        // The progress dialog text follows the channel.
        if (useSms) {
            setRequestId(R.string.mfa_sending_again);
        } else {
            setRequestId(R.string.mfa_calling_again);
        }
        showDialogById(102);

        // A timer is created only when none is running, so repeated resends inside the window do
        // not stack timers. After mfa_dialog_duration milliseconds it dismisses the dialog and
        // clears itself.
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    dismissDialog();
                    cancelPollTimerFrom(MFAPollStatusFragment.this);
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
        }
    }

    public final Dialog createTimeoutDialog(){
        // The dialog cannot be cancelled, so try again is the only way out of it.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                ActivityUtils.getDialogContext(getActivity()));
        builder.setTitle(R.string.mfa_alert_title_sorry);
        builder.setIcon(Utils.getTabDrawableId(ActivityUtils.getCurrentTab()));
        builder.setMessage(R.string.mfa_didnt_get_respose_in_time);

        builder.setCancelable(false).setPositiveButton(
                Utils.getStringResource(R.string.mfa_try_again),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dismissDialog();

                        // With display numbers the user goes to the confirm-id screen; otherwise
                        // the user goes to the add-channel screen. Both are launched with the
                        // keyTryAgain extra.
                        if (hasDisplayNumbersFrom(MFAPollStatusFragment.this)) {
                            Intent addIntent = new Intent(getActivityContext(MFAPollStatusFragment.this),
                                    MFAConfirmIdActivity.class);
                            addIntent.putExtra(
                                    "keyTryAgain", true);
                            launchWithFlow(addIntent,
                                    true, true);
                        } else {
                            Intent addIntent = new Intent(
                                    getActivityContextAlt(MFAPollStatusFragment.this),
                                    MFAAddChannelActivity.class);
                            addIntent.putExtra(
                                    "keyTryAgain", true);
                            addIntent.putExtra(
                                    "keyTryAgain", 3);
                            launchWithFlow(addIntent,
                                    true, true);
                        }
                    }
                });
        return builder.create();
    }


    @Override
    public Dialog onCreateDialog(int dialogId) {
        // Any open dialog is dismissed before the new one is built; ids 1001 and 1002 are handled
        // here and every other id is left to the base class.
        dismissDialog();
        Dialog dialog;
        switch(dialogId){

            case 1001:
                dialog = createTimeoutDialog();
                break;
            case 1002:
                dialog = createRetryDialog();
                break;
            default:
                dialog  = super.onCreateDialog(dialogId);
                break;
        }
        return dialog;
    }

    public final void startPollService() {
        Intent startIntent = new Intent(context, PollStatusService.class);
        startService(startIntent);
    }

    @Override
    public void onClick(View view) {
         // The send-again button opens the retry dialog instead of resending at once.
         if(view.getId() == R.id.btn_sendAgain) {
             showDialogById(1002);
         } else {
            super.onClick(view);
        }

    }

    @Override
    public void onBeforeLaunch() {
        // Clears the success container and the stored response for 1028, the request type set on a
        // fresh creation, so an old result cannot be replayed.
        AppSession.getInstance().removeDataContainer(ClientCredentialSuccessDC.class.getName());
        AppSession.getInstance().setResponse(1028, null);

        invalidResponse = false;
        super.onBeforeLaunch();
    }

    @Override
    public boolean onHelpPressed() {
        showDialogById(113);
        return true;
    }

    @Override
    public boolean onHomePressed() {
        // The request type is cleared before the base class handles home navigation.
        requestType = -1;
        return super.onHomePressed();
    }

    @Override
    public void clearAppState() {
        // The listener is unregistered and the stored responses cleared before the base class
        // clears the app state.
        onScreenClosed();
        onBeforeLaunch();
        super.clearAppState();
    }

    @Override
    public void onScreenClosed() {

        clearPollListener();
        super.onScreenClosed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIntentExtras();

        // Registration happens on every creation, including after recreation.
        AppSession.getInstance().setMfaStatusListener(startTime, this);

        // On a fresh creation the service starts only when the intent asks for it, and the extra
        // is removed afterwards so the same intent does not start it again. The request type 1028
        // is tracked from then on.
        if (savedInstanceState == null) {

            if(getHostIntent().hasExtra("START_POLL_SERVICE")) {
                startPollService();
                getHostIntent().removeExtra("START_POLL_SERVICE");
            }
            requestType = 1028;
            dialogMessage = null;
            invalidResponse = false;
        } else {
            //If the screen was recreated while the resend timer runs, show the progress dialog again
            if(pollTimer != null) {
                showDialog(102);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The order of the checks matters: a success container replays ACCEPTED; otherwise a
        // stored container with an attempt count above zero, such as 2, replays INVALID; otherwise
        // the container's own status is replayed.
        if (requestType != -1) {
            ClientCredentialDataContainer clientCredentialsDc = null;
            AppSession appSession = AppSession.getInstance();
            if(appSession.getResponse(requestType) instanceof ClientCredentialDataContainer) {
                clientCredentialsDc = (ClientCredentialDataContainer) appSession.getResponse(requestType);
            }
            ClientCredentialSuccessDC userSessionDC = (ClientCredentialSuccessDC) appSession.getDataContainer(ClientCredentialSuccessDC.class.getName());
            if (null != userSessionDC) {
                notifyMfaStatus("ACCEPTED", null);
            } else if (null != clientCredentialsDc) {
                if(clientCredentialsDc.getAttemptCount() > 0) {
                    notifyMfaStatus("INVALID", null);
                    AnalyticsTracker.trackState(IfsAppState.MFA_INVALID_RESPONSE);
                } else {
                    notifyMfaStatus(clientCredentialsDc.getMFAStatus(), null);
                }
            }
        }
    }
}
