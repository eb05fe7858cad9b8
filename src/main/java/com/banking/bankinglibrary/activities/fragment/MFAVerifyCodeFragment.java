/*
 * Drives the one-time passcode verification step of MFA. setupViews binds the verify button, the
 * configured support phone number and a code field capped at six characters. Pressing verify shows
 * a progress dialog, sends the token id and entered code through handleInfoObj, and disables the
 * button. The static requestCode is the key for the response: onResume reads the session's success
 * and error containers under it and routes to onMfaStatus, which starts login, opens a status
 * screen, or shows a timeout or invalid-code message, then resets the key to -1. shouldRetry turns
 * specific server error codes into delayed messages or a logout.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.session2.AppSession;
import config.ConfigManager;
import mfa.MfaStatusListener;
import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.NavigationHistory;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.ActivityUtils;

public class MFAVerifyCodeFragment extends BaseLoginFragment implements MfaStatusListener {

	/**
	 * Static, so it is shared by every instance and outlives fragment recreation. A value of -1
	 * means no pending response, and onResume does nothing while it holds -1.
	 */
	public static int requestCode = -1; // initial state should be invalid
	public Button verifyButton;
	public PhoneNumberEditText codeEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflater = wrapInflater(inflater);
		rootView = inflater.inflate(R.layout.mfa_verify_code_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
		// set the initial request code on first creation
		if (savedInstanceState == null) {
			requestCode = 1028;
		}
	}

	@Override
	public void logout() {
		// Cleared before the base logout so that a later onResume cannot act on a response left in
		// the session.
		requestCode = -1;
		super.logout();
	}

	@Override
	public void onSessionTimeout() {
		setRequestId(R.string.Please_wait);
		// Shows dialog 102 with a please-wait message before the base timeout handling runs; the
		// same id and message are used before login in onMfaStatus.
		showDialog(102);
		super.onSessionTimeout();
	}

	@Override
	public Dialog onCreateDialog(int i) {
		// Any open dialog is dismissed first. Id 1001 is the timeout dialog requested when the
		// status is TIMEDOUT.
		dismissDialog();
		if (i == 1001) {
			return createTimeoutDialog();
		} else {
			return super.onCreateDialog(i);
		}
	}

	@Override
	public void onDialogAction(int i) {
		// Only action 101 reaches the base fragment; every other dialog action is ignored here.
		if (i == 101) {
			super.onDialogAction(i);
		}
	}

	/**
	 * Clear the view state on screen close and before launch
	 */
	@Override
	public void clearAppState() {
		onScreenClosed();
		// onBeforeLaunch runs after onScreenClosed and before the base clear, so the success
		// container and the stored error are gone by the time the base state is reset.
		onBeforeLaunch();
		super.clearAppState();
	}

	@Override
	public void onBeforeLaunch() {
		AppSession session = AppSession.getInstance();
		session.removeDataContainer(ClientCredentialSuccessDC.class.getName());
		// Removing the success container and nulling error 1028 stops onResume from replaying an
		// earlier verification result.
		session.putError(1028, null);
		super.onBeforeLaunch();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// 5 is the code passed to requestPermissionFromFragment for CALL_PHONE. The pending
			// flag is cleared on both grant and denial so the next tap can ask again. The
			// parameter shadows the static requestCode field.
			case 5:
				PermissionUtils.setPermissionRequestPending(false);
				if (PermissionUtils.allGranted(grantResults)) {
					dialPhoneNumber();
				} else {
					PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
				}
				break;
		}
	}

	/**
	 * configure listeners and update view texts
	 */
	public final void setupViews() {
		bindVerifyButton();
		returnToHome();
		setLoadingState(false);
		bindPhoneNumberView();
		bindCodeEditText();
	}

	/**
	 * call the number showing to the user
	 */
	public final void dialPhoneNumber() {
		FISpecificConfiguration config = ConfigManager.getConfiguration(FISpecificConfiguration.class);
		Utils.dialPhoneNumber(config.getPhone().getPhoneNumber());
	}

	/**
	 * shows a user message regarding invalid code
	 */
	public void showInvalidCodeMessage() {
		showErrorWithDetails(Utils.getStringResource(R.string.mfa_invalid_code_error_message), R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK);
	}

	/**
	 * bind the OK button event
	 */
	public final void bindVerifyButton() {
		verifyButton = (Button) findView(R.id.btn_verify_code);
		verifyButton.setOnClickListener(verifyClickListener);
	}

	/**
	 * bind the edittext for user to enter code
	 */
	public final void bindCodeEditText() {
		codeEditText = (PhoneNumberEditText) findView(R.id.edit_code);
		// Caps the field at six characters; longer input, including pasted text, is truncated to
		// the first six.
		codeEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter (6) });
	}

	/**
	 * binds the phone number view for calling
	 */
	public final void bindPhoneNumberView() {
		FISpecificConfiguration config = ConfigManager.getConfiguration(FISpecificConfiguration.class);
		String phoneNumber = config.getPhone().getPhoneNumber();
		TextView txtPhnum = (TextView) findView(R.id.txt_phnum);
		// A null or empty configured number hides both the number layout and its divider line.
		if (phoneNumber != null && phoneNumber.length() > 0) {
			txtPhnum.setText(Utils.formatPhoneNumber(phoneNumber));
			if (ActivityUtils.canMakePhoneCalls()) {
				txtPhnum.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// request permission if necessary
						if (!PermissionUtils.getPermissionRequestPending() &&
								PermissionUtils.isPermissionDenied(getContext(), "android.permission.CALL_PHONE")) {
							PermissionUtils.requestPermissionFromFragment(MFAVerifyCodeFragment.this, "android.permission.CALL_PHONE", 5);
						} else {
							dialPhoneNumber();
						}
					}
				});
			} else {
				// Without calling capability, the number is still shown but in black and with no
				// click listener.
				txtPhnum.setTextColor(getResources().getColor(R.color.black));
			}

		} else {
			LinearLayout layoutPhnum = (LinearLayout) findView(R.id.layout_number);
			ImageView imgLine = (ImageView) findView(R.id.img_line);
			imgLine.setVisibility(View.GONE);
			layoutPhnum.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMfaStatus(String keyId, Message message) {
		// A null keyId is ignored completely and does not reset requestCode. Other keys are
		// compared case-insensitively, and DENIED and EXCEEDED both hand the raw key to the status
		// activity.
		if (keyId != null) {
			if (keyId.equalsIgnoreCase("ACCEPTED")) {
				// success
				// launch the login flow
				setRequestId(R.string.Please_wait);
				showDialog(102);
				startLoginFlow();
			} else if (keyId.equalsIgnoreCase("DENIED")) {
				Intent i = new Intent(context, MFAOOBStatusActivity.class);
				i.putExtra("mfaKeySuccess", keyId);
				launchAndClose(i);
			} else if (keyId.equalsIgnoreCase("EXCEEDED")) {
				Intent i = new Intent(context, MFAOOBStatusActivity.class);
				i.putExtra("mfaKeySuccess", keyId);
				launchAndClose(i);
			} else if (keyId.equalsIgnoreCase("TIMEDOUT")) {
				showDialog(1001);
			} else if (keyId.equalsIgnoreCase("INVALID")) {
				showInvalidCodeMessage();
			} else if (message != null) {
				// An unrecognised key reaches the base error handler only when a message is
				// present; otherwise nothing is shown.
				super.handleErrorMessage(message);
			}
			// Reset for every non-null key, so onResume will not dispatch the same result again.
			requestCode = -1; // reset it
		}
	}

	@Override
	public void setRequestCode(int theRequestCode) {
		MFAVerifyCodeFragment.requestCode = theRequestCode;
	}

	/**
	 * fire request with user entered code
	 *
	 * @param text
	 */
	public final void submitCode(String text) {
		MFADataContainer dc = getMfaContainer();
		// send off the token to verify code
		ClientCredentialInfoObj info = new ClientCredentialInfoObj();
		info.setTotpTokenId(dc.getTotpTokenId());
		info.setOneTimePasscode(text);
		// Points requestCode at this request's type so that onResume and shouldRetry look up the
		// matching response.
		requestCode = info.getRequestType();
		handleInfoObj(info, true);
	}

	/**
	 * @return the MFADataContainer
	 */
	public final MFADataContainer getMfaContainer() {
		AppSession session = AppSession.getInstance();
		MFADataContainer dc = ((MFADataContainer) session
				.getDataContainer(com.banking.bankinglibrary.model.datacontainer.MFADataContainer.class.getName()));
		return dc;
	}

	/**
	 * shows the verifying progress dialog
	 */
	public final void showVerifyingProgress() {
		setRequestId(R.string.mfa_verifying);
		showDialog(102);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppSession session = AppSession.getInstance();
		// The error stored under requestCode is used only when it is a
		// ClientCredentialDataContainer; any other error type leaves dc null.
		final ClientCredentialDataContainer dc = (session
				.getError(requestCode) instanceof ClientCredentialDataContainer) ? (ClientCredentialDataContainer) session
				.getError(requestCode) : null;
		ClientCredentialSuccessDC ccSuccess = (ClientCredentialSuccessDC) session
				.getDataContainer(ClientCredentialSuccessDC.class.getName());
		if (requestCode != -1) {
			// A success container wins over any error. Otherwise, an error with attemptCount above
			// zero is treated as an invalid code and tracked for analytics, and an attemptCount of
			// zero passes the server's status string to onMfaStatus, for example TIMEDOUT leading
			// to dialog 1001.
			if (ccSuccess != null) {
				// called when account has been verified
				onMfaStatus("ACCEPTED", null);
			} else if (dc != null) {
				if (dc.getAttemptCount() > 0) {
					onMfaStatus("INVALID", null);
					// track analytic event
					AnalyticsTracker.trackState(IfsAppState.MFA_INVALID_RESPONSE);
				} else {
					onMfaStatus(dc.getMFAStatus(), null);
				}
			}
		}
	}

	public final Dialog createTimeoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
		builder.setTitle(R.string.mfa_alert_title_sorry);
		builder.setMessage(R.string.mfa_didnt_get_respose_in_time);
		// The null listener means the button just closes the dialog, with no further action.
		builder.setPositiveButton(Utils.getStringResource(R.string.mfa_try_again), null);
		return builder.create();
	}

	// reopens the previous activity, if any, and closes this screen
	@Override
	public boolean onBackPressed() {
		// Reopens the most recent intent from the back stack if there is one, then always closes
		// this screen and consumes the back press.
		if (!NavigationHistory.backStack.isEmpty()) {
			startActivity(NavigationHistory.backStack.pop());
		}
		closeScreen();
		return true;
	}

	@Override
	public void onScreenClosed() {
		super.onScreenClosed();
	}

	@Override
	public boolean shouldRetry() {
		final AppSession session = AppSession.getInstance();
		ErrorDataContainer ccerror = session.getError(requestCode);
		// The error code is trimmed and compared case-insensitively with string resources. Each
		// matching branch posts its handling after the mfa_dialog_duration delay and returns
		// false. With no error or an unmatched code, the button is re-enabled and true is
		// returned.
		if (null != ccerror && null != ccerror.getErrorCode()) {
			final String errorCode = ccerror.getErrorCode().trim();
			if (errorCode.equalsIgnoreCase(
					Utils.getStringResource(R.string.multiple_attempts_error_code))) {
				// Exceed number of OTP attempt
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						String message = localizeErrorCode(errorCode);
						// Acts only while logged in or before login. It stores the localized
						// message on the login intent, leaves the active session through
						// navigateToXSellOrLogout, then calls logout, which also resets
						// requestCode.
						if (AppSession.getInstance().isLoggedIn() || isPreLogin()) {
							loginIntent = new Intent(context, LoginActivity.class);
							loginIntent.putExtra("too_many_attempts", true);
							loginIntent.putExtra("too_many_attempts_error", message);
							if (BaseBankingFragment.isSessionActive()) {
								navigateToXSellOrLogout(true, true);
							}
							logout();
						}
					}
				}, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
				return false;
			}
			else if (errorCode.equalsIgnoreCase(
					Utils.getStringResource(R.string.invalid_code_error_code)) || errorCode.equalsIgnoreCase(
					Utils.getStringResource(R.string.invalid_empty_code_error_code))) {
				// Invalid OTP attempt
				final String errorMessage = Utils.getStringResource(R.string.mfa_invalid_code_error_message);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						showErrorWithDetails(errorMessage,R.string.mfa_invalid_code_error_title,R.string.AlertButton_OK);
						// Re-enabled here because verifyClickListener disabled it when the code
						// was submitted.
						verifyButton.setEnabled(true);
					}
				}, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
				return false;
			}
			else if (errorCode.equalsIgnoreCase(
					Utils.getStringResource(R.string.exceed_max_length_error_code))) {
				// Exceed length
				final String errorMessage = Utils.getStringResource(R.string.mfa_invalid_code_error_message);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						showErrorWithDetails(errorMessage,R.string.mfa_invalid_code_error_title,R.string.AlertButton_OK);
						verifyButton.setEnabled(true);
					}
				}, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
				return false;
			} 		
		}		
		verifyButton.setEnabled(true);
		return true;
	}


	public final View.OnClickListener verifyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			showVerifyingProgress();
			submitCode(codeEditText.getText().toString());
			// Stays disabled until shouldRetry re-enables it, which stops a second submit while
			// the first is in flight.
			verifyButton.setEnabled(false); //disable the button and wait for the result
		}
	};

}
