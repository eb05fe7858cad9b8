/*
 * Checks the attribution and Google Play services state when the screen appears, shows a dialog
 * for the first problem found, and then moves on through proceedAfterAttribution.
 * onActivityCreated picks a dialog id and onCreateDialog builds that dialog: either a Google Play
 * services error dialog or an alert whose OK button proceeds. Dismissing the Play services dialog
 * only sets shouldProceed, so the next onResume proceeds, while cancelling it proceeds at once.
 * The back key also proceeds. proceedAfterAttribution starts the next screen based on login state
 * and intent extras, then finishes this one.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.NavigationHistory;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import attribution.AttributionChecker;
import routing.HomePageRouter;
import app.session2.AppSession;

public class DispAttributionFragment extends BaseAttributionFragment {

	public HomePageRouter attributionHelper;
	/**
	 * Set when the Play services dialog is dismissed, then consumed and cleared by onResume.
	 */
	public boolean shouldProceed = false;

	/**
	 * A static setter so the anonymous dismiss listener can set the flag; it returns the value it
	 * stored.
	 */
	public static boolean setShouldProceed(DispAttributionFragment fragment, boolean shouldProceed) {
		fragment.shouldProceed = shouldProceed;
		return shouldProceed;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case 10:
				dialog = createAlertDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_gmapv2);
				break;
		// Errors the Google Play services error dialog can handle
		case 20:
		case 40:
		case 50:
		case 60:
			int code = AttributionChecker.getErrorCode(context);
			// The third argument is the request code. getErrorDialog returns null when it cannot
			// build a dialog for the code, and a plain alert is used instead.
			dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, 10);
			if (dialog != null) {
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						setShouldProceed(DispAttributionFragment.this, true);
					}
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						proceedAfterAttribution();						
					}
				});
			} else {
				dialog = createAlertDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_gmapv2);
			}
			break;
		case 30:
			dialog = createAlertDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_gmapv2);
			break;
		
		case 70:
			dialog = createAlertDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_google_service_invalid);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * The back key proceeds past the attribution; other keys go to the super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			proceedAfterAttribution();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * ProceedClickListener is a helper class which is used to handle the proceed click action.
	 *
	 */
	public final class ProceedClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			proceedAfterAttribution();
		}
	}
    
    public Dialog createAlertDialog (int titleStringId, int messageStringId) {
        AlertDialog.Builder  dialogBuilder = new AlertDialog.Builder(ActivityUtils.getSafeActivity(getActivity()));
        // The alert cannot be cancelled, so its neutral OK button, which calls
        // proceedAfterAttribution, is the only way out.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNeutralButton(R.string.okStatus, new ProceedClickListener());
        dialogBuilder.setTitle(titleStringId);
        dialogBuilder.setMessage(messageStringId);
        return dialogBuilder.create();
    }
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(!AppSession.getInstance().isLoggedIn()){
			setViewVisibility(View.GONE);
		}
		else {
			setViewVisibility(View.VISIBLE);			
		}
		
		TextView attribText = (TextView)findView(R.id.attribution_text);
		boolean updateRequired = AttributionChecker.isDeprecated(context); 
				
		// A deprecated result only sets the text and shows no dialog. The other checks run only on
		// a first start, so no dialog is shown again after recreation.
		if (updateRequired) {
			attribText.setText("deprecated");
		// Otherwise run the other checks
		} else if (savedInstanceState == null) {
			int errorCode = AttributionChecker.getErrorCode(context);
			boolean termsAccepted = AttributionChecker.hasAcceptedTerms(context);
			boolean isSupported = AttributionChecker.isSupported(context);
			
			// The checks run in a fixed order and the first match wins: unsupported, then the
			// service error codes, then terms not accepted.
			if (!isSupported) {
				showDialog(10);			
			} else if (errorCode == ConnectionResult.SERVICE_MISSING) {
				showDialog(40);
			}  else if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
				showDialog(50);
			}else if (errorCode == ConnectionResult.SERVICE_DISABLED) {
				showDialog(60);
			}
			else if (errorCode == ConnectionResult.SERVICE_INVALID) {
				showDialog(70);
			}
			else if (!termsAccepted) {
				showDialog(20);
			} else if (!updateRequired) {
				showDialog(30);
			} 
		}	
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflater = wrapInflater(inflater);
		View view = inflater.inflate(R.layout.disp_attribution_common, null);
		rootView = view;
		return view;
	}

	@Override
	public void onResume() {		
		super.onResume();
		// The flag is cleared after proceeding so a later resume does not proceed a second time.
		if(shouldProceed) {
			proceedAfterAttribution();
			shouldProceed = false;
		}
	}
	public void proceedAfterAttribution() {
		// The intent extras are required for either launch. Without them, no screen is started but
		// finishScreen still runs.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (BaseBankingFragment.isUserLoggedIn() && bundle != null) {
			AccountsLauncher.launch(attributionHelper, getActivity(), null);
			onScreenClosed();
		} else if (!BaseBankingFragment.isUserLoggedIn() && bundle != null) {
			Intent intent = NavigationHistory.createIntent(context);
			startActivity(intent);
			onScreenClosed();
		}
		finishScreen();	
	}	
}
