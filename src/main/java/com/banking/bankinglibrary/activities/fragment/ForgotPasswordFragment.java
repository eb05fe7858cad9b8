/*
 * Hosts a credential-recovery web page in a WebView and turns its custom "cma:" redirect URLs into
 * app actions. onActivityCreated sets up the WebView, then loads the URL and headers taken from
 * the launching intent. ForgotPasswordWebViewClient watches each navigation. On success it
 * broadcasts the temporary username and password to LoginActivity and closes. On cancel it closes,
 * and on timeout it only records an analytics event. CookieSyncManager is created in onCreate, and
 * its syncing is paused and resumed with the fragment so page cookies persist.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.AlertDialogUtils;
import tracking.AnalyticsTracker;

import java.util.Map;

public class ForgotPasswordFragment extends BaseBankingFragment {
   public final String schemePrefix     = "cma:";
   public final String hostPrefix       = "//?";
   public final String paramSeparator   = "&";
   public final String keyValueSeparator= "=";
   public final String responseKey      = "response";
   public final String successValue     = "success";
   public final String newUsernameKey   = "newUsername";
   public final String newPasswordKey   = "newPassword";
   public final String cancelValue      = "cancel";
   public final String timeoutValue     = "timeout";
   public final String reasonKey        = "reason";
   public final int pairLength          = 2;
   public final int requiredParamCount  = 3;
   public WebView webView;
   /**
    * Inner class so its callbacks can reach the fragment's progress, dialog, closeScreen and
    * context members directly.
    */
   public class ForgotPasswordWebViewClient extends WebViewClient {
      @Override
      public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
          // Any page-load error goes through the SSL handler with null handler and error, so the
          // user sees the same certificate-error alert and the screen closes once it is dismissed.
          onReceivedSslError(webView, null, null);
      }
      @Override
      public void onPageStarted(WebView webView, String url, Bitmap favicon) {
          // Paired with the hideProgress call in onPageFinished, which uses the same argument.
          showProgress(102);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
          // Relies on CookieSyncManager.createInstance having run in onCreate; getInstance is used
          // here without creating one.
          CookieSyncManager.getInstance().sync();
          hideProgress(102);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
         // The dialog's only action dismisses it and closes the whole recovery screen.
         android.content.DialogInterface.OnClickListener cl = new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                closeScreen();
            }
         };
         AlertDialogUtils.showAlertDialog(
               getActivity(),
               R.string.AlertTitle_Sorry,
               R.string.AlertMessage_SSOCertError, cl);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         // The success path is chosen when both credential keys appear anywhere in a "cma:" URL;
         // the response value is checked only inside the loop.
         if (url.startsWith(schemePrefix)
                 && url.contains(newUsernameKey)
                 && url.contains(newPasswordKey)) {
            // Url is like this:
            //    'cma://?response=success&newUsername=frog1&newPassword=gorf1'
            // For general keys look for schemePrefix + hostPrefix + "key=" + value
            String query= url.substring(7);
            String[] params= query.split(paramSeparator);
            Intent intent= new Intent("FORGOT_PASSWORD_ACTION", null, context, LoginActivity.class);

           int pairsFound= 0;
            for (String pairString : params) {
               // A value containing "=" splits into more than two parts, and an empty value such
               // as "newPassword=" splits into one, so either pair is skipped here.
               String[] pair= pairString.split(keyValueSeparator);
               if (pair.length == pairLength ){
                  if (pair[0].equals(responseKey) && pair[1].equals(successValue)) {
                     intent.putExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS", true);
                     ++pairsFound;
                  } else if (pair[0].equals(newUsernameKey) && !TextUtils.isEmpty(pair[1])) {
                     intent.putExtra("KEY_TEMP_USERNAME", pair[1]);
                     ++pairsFound;
                  } else if (pair[0].equals(newPasswordKey) && !TextUtils.isEmpty(pair[1])) {
                     intent.putExtra("KEY_TEMP_PASSWORD", pair[1]);
                     ++pairsFound;
                  }
               }
            }
            // The example counts response, newUsername and newPassword, giving 3, so the intent
            // carries the flag and both credentials. With fewer counted pairs nothing is sent and
            // the screen stays open, though the URL is still consumed below.
            if (pairsFound == requiredParamCount) {
               AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_SUCCESS);
               // The intent names LoginActivity, but it is delivered as a local broadcast rather
               // than started, so it reaches only receivers registered for FORGOT_PASSWORD_ACTION.
               LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
               closeScreen();
            }
           // Returning true keeps the WebView from loading the "cma:" URL itself.
           return true;
         } else if (url.startsWith(schemePrefix)) { // Looking for cancelled event.
            String[] cancelPair= url.substring(7).split("=");
            if (cancelPair[0].equals(responseKey) && cancelPair[1].equals(cancelValue)) {
               AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_CANCEL);
               closeScreen();
            }
            // Looking for a timeout.
            String query= url.substring(7);
            String[] params= query.split(paramSeparator);
            // A "reason=timeout" pair is only tracked; nothing in this loop closes the screen.
            for (String pairString : params) {
               String[] pair= pairString.split(keyValueSeparator);
               if (pair.length == pairLength ){
                  if (pair[0].equals(reasonKey) && pair[1].equals(timeoutValue)) {
                     AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_TIMEOUT);
                  }
               }
            }
         }
         // Reached for cancel/timeout URLs and for ordinary pages, so "cma:" URLs are consumed and
         // every other URL is left for the WebView to load.
         return url.startsWith(schemePrefix);
      }
   }
   /**
    * findView needs rootView from onCreateView, and this must run before loadRequestUrl, which
    * uses the webView field.
    */
   public final void initWebView() {
      webView = (WebView) findView(R.id.forgot_password_web_view);
      webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
      webView.setScrollbarFadingEnabled(true);

      WebSettings webSettings = webView.getSettings();
      webSettings.setBuiltInZoomControls(false);
      webSettings.setLoadsImagesAutomatically(true);
      webSettings.setJavaScriptEnabled(true);
      // The WebView is told not to save passwords or form data entered on the recovery pages.
      webSettings.setSavePassword(false);
      webSettings.setSaveFormData(false);

      webView.setWebViewClient(new ForgotPasswordWebViewClient());
      webView.setWebChromeClient(new WebChromeClient());
   }
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      initWebView();
      loadRequestUrl();
      AnalyticsTracker.trackState(IfsAppState.TRACK_CREDENTIAL_RECOVERY);
   }
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      CookieSyncManager.createInstance(getActivity());
   }
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      LayoutInflater wrappedInflater= wrapInflater(inflater);
      rootView = wrappedInflater.inflate(R.layout.forgot_password_fragment_layout, null);
      return rootView;
   }
   @Override
   public void onPause() {
      super.onPause();
      CookieSyncManager.getInstance().stopSync();
   }
   @Override
   public void onResume() {
      super.onResume();
      CookieSyncManager.getInstance().startSync();
   }
   /**
    * Without a WEBVIEW_REQUEST_URL extra nothing is loaded and the WebView stays empty.
    */
   public final void loadRequestUrl(){
      Intent callingIntent = getIntent();
      if (callingIntent != null && callingIntent.hasExtra("WEBVIEW_REQUEST_URL")) {
         CookieManager.getInstance().setAcceptCookie(true);
         // The headers come from a separate extra and go out with the initial request only, not
         // with later navigations.
         Map<String, String> requestHeaders =(Map<String, String>)callingIntent.getSerializableExtra("KEY_WEBVIEW_REQUEST_HEADER");
         webView.loadUrl(callingIntent.getStringExtra("WEBVIEW_REQUEST_URL"), requestHeaders);
      }
   }
}
