/*
 * Runs an eBill enrollment screen for one payee as a small state machine of loading, error, in
 * progress and complete. A fresh instance takes the payee id and display name from the launch
 * intent, while a recreated one restores them, the state, the error text, the enrollment data and
 * the form's saved bundle from the instance state. LOADING sends a background request, and
 * dispatchMessage reads the response to pick IN_PROGRESS or COMPLETE. A failure while loading
 * shows an inline error view with a try-again icon, while a failure in any other state shows a
 * dialog. The requestPending flag lets only one request run at a time until a message clears it.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.session2.AppSession;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.billpay.BillPayEBillEnrollmentData;
import com.banking.bankinglibrary.billpay.BillPayEBillEnrollmentForm;
import com.banking.bankinglibrary.billpay.BillPayEBillEnrollmentFormFactory;
import com.banking.bankinglibrary.billpay.BillPayEBillEnrollmentListener;
import com.banking.bankinglibrary.components.errorhandler.ErrorDefaults;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment.ErrorDialogListener;
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener.Status;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillEnrollmentRequestInfoObj;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.utils.Utils;
import tracking.AnalyticsTracker;
import locator.ServiceLocator;

/**
 * The class <code>BillPayEBillEnrollmentFragment</code> represents the eBill Enrollment
 * functionality.
 */
public class BillPayEBillEnrollmentFragment extends BaseBankingFragment implements BillPayEBillEnrollmentListener {

	public View loadingView;
	public LinearLayout rootLayout;
	public BillPayEBillEnrollmentForm enrollmentForm;
	/**
	 * Starts as LOADING so a fresh screen fetches enrollment data before showing any form.
	 */
	public EBillEnrollmentState enrollmentState = EBillEnrollmentState.LOADING;
	/**
	 * Can become null after a restore, because the form bundle is only saved when a form existed,
	 * so readers must null-check it.
	 */
	public Bundle savedFormBundle = new Bundle();
	/**
	 * Set only after a request is handed off, and cleared by dispatchMessage, so a second submit
	 * is ignored while one is outstanding.
	 */
	public boolean requestPending = false;
	/**
	 * Set on every restore and consumed by the next IN_PROGRESS render, so the saved form input is
	 * applied to the rebuilt form only once.
	 */
	public boolean restoreFormPending = false;
    public String payeeId = "";
    public String payeeDisplayName = "";
    public BillPayEBillEnrollmentData enrollmentData;

    //loading error
	public View errorView;
	public TextView errorStateText;
	public ImageView tryAgainIcon;
	public final String knownServiceErrorKey = "EBILL_ENROLLMENT_KNOWN_SERVICE_ERROR";
	/**
	 * When true, the error view shows the service's own message and hides the try-again controls,
	 * since retrying would not help.
	 */
	public boolean knownServiceError = false;
	public final String loadingErrorMessageKey = "EBILL_ENROLLMENT_LOADING_ERROR_MESSAGE";
	public String loadingErrorMessage = Utils.getStringResource(R.string.ebill_enrollment_error_text);

	public final String requestStateKey = "EBILL_ENROLLMENT_REQUEST_STATE";
	public final String enrollmentStateKey = "EBILL_ENROLLMENT_STATE";
	public final String bundleKey = "EBILL_ENROLLMENT_BUNDLE";
	public final String dataKey = "EBILL_ENROLLMENT_DATA_KEY";
    /**
     * Compared case-insensitively against the enrollment status, so "complete" also counts.
     */
    public final String completeValue = "COMPLETE";

	public enum EBillEnrollmentState { LOADING, ERROR, IN_PROGRESS, COMPLETE }

    public View.OnClickListener tryAgainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-entering LOADING sends the initial background request again, unless one is still
            // pending.
            errorView.setVisibility(View.GONE);
            showState(EBillEnrollmentState.LOADING);
        }
    };

	/**
	 * The dialog's listener navigates back when the user picks the BACK action.
	 */
	public void showBackError() {
		ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstance(
                new ErrorStatus(ErrorStatus.Action.BACK, ErrorDefaults.getInstance().getDefaultMessage()), createBackListener());
		dialogFragment.show(getActivity().getSupportFragmentManager(),
				ErrorDialogFragment.class.getSimpleName());
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Back is checked on the event's key code rather than the keyCode argument; it always
		// leaves the screen and consumes the key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			navigateBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void handleErrorMessage(final Message message) {

        // The error record is looked up by arg2, while arg1 carries the network status.
        ErrorDataContainer error = (ErrorDataContainer)AppSession.getInstance().
                getError(message.arg2);
        Status status = Status.fromValue(message.arg1);
        ErrorHandler eh = ServiceLocator.get(ErrorHandler.class);
		ErrorStatus errorStatus = eh.handleError(status, error);
		if (ErrorStatus.Action.SESSION_TIMEOUT.equals(errorStatus.getAction())) {
			onSessionTimeout(2);
		} else {
			// Only a failure of the initial load replaces the screen with the error view; errors
			// after the form is shown appear as a dialog.
			if (enrollmentState == EBillEnrollmentState.LOADING) {
                boolean hasErrorCode = Utils.hasErrorCodeResource(error);
				String errorMsg =  getErrorMessage(errorStatus);
                // The error counts as known only if it maps to an error code resource and carries
                // a non-empty message; otherwise the default error text and the try-again controls
                // stay.
                if (hasErrorCode &&
						! TextUtils.isEmpty(errorMsg)) {
                    knownServiceError = true;
					loadingErrorMessage = errorMsg;
                }
                showState(EBillEnrollmentState.ERROR);
            } else {
                // No listener is passed, so dismissing this dialog leaves the form in place.
                ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstance(errorStatus, null);
                dialogFragment.show(getActivity().getSupportFragmentManager(),
                        ErrorDialogFragment.class.getSimpleName());
            }
		}
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            payeeId = savedInstanceState.getString("PAYEE_ID", "");
            payeeDisplayName = savedInstanceState.getString("PAYEE_DISPLAY_NAME", "");
            knownServiceError = savedInstanceState.getBoolean(knownServiceErrorKey, false);
            loadingErrorMessage = savedInstanceState.getString(loadingErrorMessageKey, Utils.getStringResource(R.string.ebill_enrollment_error_text));
            requestPending = savedInstanceState.getBoolean(requestStateKey , false);
            // The state is restored as saved, so a screen rotated while showing the form comes
            // back as IN_PROGRESS without a new request.
            enrollmentState = (EBillEnrollmentState) savedInstanceState.getSerializable(enrollmentStateKey);
            savedFormBundle = savedInstanceState.getBundle(bundleKey);
            enrollmentData = savedInstanceState.getParcelable(dataKey);
            // Set even when no form bundle was saved; showState then just skips the restore.
            restoreFormPending = true;
        } else {
            Intent launchingIntent = getLaunchIntent();
            if (launchingIntent.getExtras() != null) {
                payeeId = launchingIntent.getExtras().getString("PAYEE_ID", "");
                payeeDisplayName = launchingIntent.getExtras().getString("PAYEE_DISPLAY_NAME", "");
            }
        }

        AnalyticsTracker.trackState(IfsAppState.TRACK_EBILL_ENROLLMENT_LAUNCH);

        // Views must be bound before showState, which touches the loading, error and root views.
        bindViews(contentView);
        showState(enrollmentState);
    }

	@Override
	public void onComplete() {
		AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EBILL_ENROLL);
		// Stores COMPLETE in the field before showing it; showing it sets RESULT_OK and leaves the
		// screen.
		showState(enrollmentState = EBillEnrollmentState.COMPLETE);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater brandContextInflater = wrapInflater(inflater);
        contentView = brandContextInflater.inflate(R.layout.ebill_enrollment_fragment_layout, container, false);
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PAYEE_ID", payeeId);
        outState.putString("PAYEE_DISPLAY_NAME", payeeDisplayName);
        outState.putBoolean(knownServiceErrorKey, knownServiceError);
        outState.putString(loadingErrorMessageKey, loadingErrorMessage);
        outState.putBoolean(requestStateKey, requestPending);
        outState.putSerializable(enrollmentStateKey, enrollmentState);
        // With no form yet, the bundle key is left out and the restore reads null.
        if (enrollmentForm != null) {
            outState.putBundle(bundleKey, enrollmentForm.saveState());
        }
        outState.putParcelable(dataKey, enrollmentData);
    }

    @Override
	public void dispatchMessage(final Message msg) {

		// Every message clears the pending flag and runs back-navigation handling first, including
		// messages this fragment does not act on.
		requestPending = false;
        handleBackNavigation();
		// Messages whose arg1 differs go to the base class; those with this arg1 and arg2 are
		// taken as the enrollment response, and others with this arg1 are dropped.
		if (msg.arg1 != 2002) {
            super.dispatchMessage(msg);
        } else if (msg.arg2 == 1077) {
		    // get and update enrollment data for in progress/complete status
			enrollmentData = updateEnrollmentData(AppContext.getInstance());
			if (isComplete(enrollmentData)) {
				AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EBILL_ENROLL);
				enrollmentState = EBillEnrollmentState.COMPLETE;
			} else {
				enrollmentState = EBillEnrollmentState.IN_PROGRESS;
			    // An enrollment that is not complete has its data reset before the form is
			    // rendered again.
			    enrollmentData.reset();
            }
			showState(enrollmentState);
		}
	}

	/**
	 * Removes the old form view by its fixed id, so rendering IN_PROGRESS again does not stack a
	 * second form.
	 */
	public final void removeExistingForm(final LinearLayout layout) {
		if (layout != null) {
			View view = layout.findViewById(R.id.bill_pay_ebill_enrollment_form_id);
			if (view != null) {
				layout.removeView(view);
			}
		}
	}

    public final BillPayEBillEnrollmentRequestInfoObj buildRequestInfo(final EBillEnrollmentData data) {

        BillPayEBillEnrollmentRequestInfoObj obj = new BillPayEBillEnrollmentRequestInfoObj();
        // A null argument marks the initial load, which is sent with new data built from the payee
        // id alone.
        EBillEnrollmentData requestData = data != null ? data : new EBillEnrollmentData(payeeId);
        obj.setEnrollmentData(requestData);
        return obj;
    }

    /**
     * Builds the data once with the payee display name, then updates the same object in place on
     * later calls and returns the field.
     */
    public final BillPayEBillEnrollmentData updateEnrollmentData(final EBillEnrollmentDataContainer container) {

        if (enrollmentData == null) {
            enrollmentData = new BillPayEBillEnrollmentData(payeeDisplayName, container);
        } else {
            enrollmentData.updateData(container);
        }

        return enrollmentData;
    }

    public final ErrorDialogListener createBackListener() {
		return new ErrorDialogListener() {
			@Override
			public void onAction(final ErrorStatus.Action action) {
				if (ErrorStatus.Action.BACK.equals(action)) {
					navigateBack();
				}
			}
		};
	}

	@Override
	public void onEnrollmentSubmitted(final EBillEnrollmentData enrollmentData) {
		// User submissions are sent in the foreground, while the initial load runs in the
		// background.
		sendRequest(buildRequestInfo(enrollmentData), false);
	}

	public final String getErrorMessage(final ErrorStatus errorStatus) {
		// Stays empty when there is no error detail; handleErrorMessage treats empty as an unknown
		// error.
		String message = ""; //$NON-NLS-1$
		if (errorStatus != null && errorStatus.getDetail() != null) {
			message = errorStatus.getDetail().getMessage();
		}
		return message;
	}

	public final void bindViews(final View contentView) {
		loadingView = contentView.findViewById(R.id.enrollment_loading_view);
		errorView = contentView.findViewById(R.id.enrollment_error_view);
		rootLayout = (LinearLayout) contentView.findViewById(R.id.enrollment_root_view);

		errorStateText = (TextView) contentView.findViewById(R.id.bill_pay_error_state_text);
		// Generic text shown until the ERROR state replaces it with loadingErrorMessage.
		errorStateText.setText(Utils.getStringResource(R.string.bill_pay_error_state_message));
		tryAgainIcon = (ImageView) contentView.findViewById(R.id.bill_pay_try_again_icon);
		tryAgainIcon.setOnClickListener(tryAgainClickListener);
	}

	public final boolean isComplete(final BillPayEBillEnrollmentData enrollmentData) {
		// Null data gives an empty status and so counts as not complete.
		String status = enrollmentData != null ? enrollmentData.getStatus() : "";
		return completeValue.equalsIgnoreCase(status);
	}

	public final void sendRequest(final BillPayEBillEnrollmentRequestInfoObj obj, boolean runInBackground) {

		// A call made while a request is outstanding is silently dropped, not queued.
		if (! requestPending) {
            handleInfoObj(obj, runInBackground);
			requestPending = true;
		}
	}

	public final void showState(final EBillEnrollmentState enrollmentState) {

		// Stored first so onSaveInstanceState records the state now shown.
		this.enrollmentState = enrollmentState;
		switch (enrollmentState) {
		case LOADING:
			loadingView.setVisibility(View.VISIBLE);
			sendRequest(buildRequestInfo(null), true);
			break;
		case IN_PROGRESS:
            loadingView.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
            // Fills in missing data from the app context, which covers a restored instance whose
            // saved data holds no enrollment details.
            if (enrollmentData == null ||
                    enrollmentData.getEnrollmentData() == null) {
	            enrollmentData = updateEnrollmentData(AppContext.getInstance());
            }
            // The form is created once and reused across renders, with this fragment as its
            // listener, so submissions arrive in onEnrollmentSubmitted and completion in
            // onComplete.
            if (enrollmentForm == null) {
                enrollmentForm = BillPayEBillEnrollmentFormFactory.create(enrollmentData, BillPayEBillEnrollmentFragment.this);
            }
            removeExistingForm(rootLayout);

            View enrollmentFormView = enrollmentForm.createView(getActivity(), enrollmentData);
            enrollmentFormView.setId(R.id.bill_pay_ebill_enrollment_form_id);
            // The saved input is applied after createView builds fresh fields, so the restored
            // values are not overwritten.
            if (restoreFormPending) {
                if (savedFormBundle != null) {
                    enrollmentForm.restoreState(getActivity(), savedFormBundle);
                }
                restoreFormPending = false;
            }
            rootLayout.addView(enrollmentFormView);
			break;
		case ERROR:
			loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorStateText.setText(loadingErrorMessage);
            // The try-again text and icon are looked up again by id and hidden when the service
            // error is known.
            if (knownServiceError) {
                contentView.findViewById(R.id.bill_pay_try_again_text).setVisibility(View.GONE);
                contentView.findViewById(R.id.bill_pay_try_again_icon).setVisibility(View.GONE);
            }
			break;
		case COMPLETE:
			// The result is set before navigating back so the caller sees RESULT_OK.
			getActivity().setResult(Activity.RESULT_OK);
			navigateBack();
			break;
		default:
			break;
		}
	}

}
