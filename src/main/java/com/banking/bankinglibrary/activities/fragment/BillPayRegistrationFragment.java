package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.session2.AppSession;

import config.ConfigProvider;

import tracking.AnalyticsTracker;

import java.util.Map;

public class BillPayRegistrationFragment extends BaseBankingFragment{
	public WebView registrationView;
	/**
	 * Sent as both the newUser and the deferred query parameter of the registration address.
	 */
	public String newUserValue = "true";
	/**
	 * Written by shouldOverrideUrlLoading from the last tel: link, and read again in
	 * onRequestPermissionsResult when dialing has to wait for the permission answer.
	 */
	public String phoneNumber;

	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		// Back first walks back through the WebView's page history; only when there is no earlier
		// page does the key go to the base fragment. This relies on registrationView having been
		// set in onActivityCreated.
		if (i == KeyEvent.KEYCODE_BACK
				&& registrationView.canGoBack()) {
			registrationView.goBack();

			return true;
		}
		return super.onKeyDown(i, keyEvent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AnalyticsTracker.trackState(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_BEGIN);
		super.onActivityCreated(savedInstanceState);
		initScreen(0);
		registrationView = (WebView) findView(R.id.billpay_registration_view);
		registrationView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		registrationView.setScrollbarFadingEnabled(true);
		Map<String, String> ssoHeaders = null;
		// These headers go out only with the first loadUrl call below; pages the WebView loads
		// later are requested without them.
		ssoHeaders = ApiHeaders.getSsoHeaders();
		WebSettings	settings = registrationView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);

		// Normalize the diPrefix
		String diPrefix =  Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid));
		// The client must be installed before loadUrl, or the first page would skip the loading
		// dialog and the tel: and callback handling.
		registrationView.setWebViewClient(new RegistrationWebViewClient());
		registrationView.setWebChromeClient(new WebChromeClient());

		BillPayConfiguration billPayConfiguration = ConfigProvider.getConfiguration(BillPayConfiguration.class);
		String registrationUrl = billPayConfiguration.getRegistration()
				.getUrl();
		// With no configured URL nothing is loaded and the WebView stays blank; there is no error
		// path.
		if (!TextUtils.isEmpty(registrationUrl)) {
			// For a base URL BASE and prefix P this gives
			// BASE/P/register?source=ANDROID&newUser=true&productName=billpay&deferred=true&locale=xx,
			// where xx is the supported locale's language code.
			Uri.Builder builder = Uri.parse(registrationUrl + '/' + diPrefix + "/register")
					.buildUpon();
			builder.appendQueryParameter("source", "ANDROID");
			builder.appendQueryParameter("newUser", newUserValue);
			builder.appendQueryParameter("productName", "billpay");
			builder.appendQueryParameter("deferred", newUserValue);
			builder.appendQueryParameter("locale", Utils.getSupportedLocale().getLanguage());

			Utils.logDebug("BP Registration URL ", builder.toString());
			registrationView.loadUrl(builder.toString(), ssoHeaders);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater lInflater = wrapInflater(inflater);
		rootView = lInflater.inflate(
					R.layout.billpay_registration_fragment_layout, null);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes child views, then destroys the WebView so its resources are released along with
		// the fragment; this assumes onActivityCreated has already assigned registrationView.
		registrationView.removeAllViews();
		registrationView.destroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 5 matches the one passed in shouldOverrideUrlLoading. Clearing the pending
		// flag first lets a later tel: link ask again.
		if(requestCode == 5) {
			PermissionUtils.setPermissionRequestPending(false);
			// permission granted, dial the number that was requested
			if (PermissionUtils.allGranted(grantResults))
				Utils.dialPhoneNumber(phoneNumber);
			else
				PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
		}
	}

	public class RegistrationWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Flushes the WebView's cookies to storage after every finished page.
			CookieSyncManager.getInstance().sync();
			Utils.logDebug("BillPayRegistrationFragment",
					"onPageFinished " + url);
			// Closes the loading dialog that onPageStarted opened under the same id.
			dismissDialogById(102);
			return;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Utils.logDebug("BillPayRegistrationFragment",
					"onPageStarted " + url);
			showDialogById(102);
			Utils.logDebug("BillPayRegistrationFragment", "Cookie present: "
					+ (CookieManager.getInstance().getCookie(url) != null));
			return;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Utils.logDebug("BillPayRegistrationFragment",
					"shouldOverrideUrlLoading " + url);
			// tel: links never load in the WebView. They are consumed even on devices without
			// telephony, where the tap does nothing.
			if (url.startsWith("tel:")){
				if( ActivityUtils.hasTelephony()){
					phoneNumber = Uri.parse(url.replace("tel:","")).toString();
					// A permission request is started only when none is already pending and
					// CALL_PHONE is denied; in every other case the number is dialed right away.
					if (!PermissionUtils.getPermissionRequestPending() && PermissionUtils.isPermissionDenied( getContext(), Manifest.permission.CALL_PHONE )) {
						PermissionUtils.requestPermissionFromFragment(BillPayRegistrationFragment.this, Manifest.permission.CALL_PHONE, 5);
					} else {
						Utils.dialPhoneNumber(phoneNumber);
					}
				}
				return true;
			} else if (url.startsWith("cma://BPReg-")) {
				String callBackURL = url.substring(12);
				Utils.logDebug("BillPayRegistrationFragment", "Url " + callBackURL);
				if (callBackURL.equalsIgnoreCase("Fail")) {
					AnalyticsTracker.trackState(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_FAILURE);
					Utils.logDebug("BillPayRegistrationFragment",
							"Inside Fail workflow " + callBackURL);
				} else if (callBackURL.equalsIgnoreCase("Success")) {
					AnalyticsTracker.trackState(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_SUCCESS);
					Utils.logDebug("BillPayRegistrationFragment",
							"Inside success workflow " + callBackURL);
					onRegistrationSuccess();
				} else if (callBackURL.equalsIgnoreCase("Cancel")) {
					AnalyticsTracker.trackState(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_CANCEL);
					Utils.logDebug("BillPayRegistrationFragment",
							"Inside Cancel workflow " + callBackURL);
					showDialogById(1002);
				}
				return true;
			}

			// Returning false lets the WebView load every other address itself.
			return false;
		}
	}

	/**
	 * Removes the cached scheduled bill container from the session, then opens BillPayActivity
	 * with the registration success extra and finishes the current activity.
	 */
	public void onRegistrationSuccess(){
		AppSession.getInstance().removeDataContainer(ScheduledBillDataContainer.class.getName());
		Intent intent = new Intent(context, BillPayActivity.class);
		intent.putExtra("bill_pay_registration_success", true);
		startActivity(intent);
		finishActivity();
	}
}
