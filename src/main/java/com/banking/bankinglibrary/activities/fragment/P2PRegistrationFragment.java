package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.P2PRegistrationErrorActivity;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.session2.AppSession;
import config.ConfigProvider;
import routing.HomePageRouter;

import java.util.Map;

public class P2PRegistrationFragment extends BaseDialogFragment {

    /**
     * Inner, non-static class, so its callbacks use the fragment's dialogs, fields and flow
     * methods directly.
     */
    public class RegistrationWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webview, String url) {
            // Persists the WebView's cookies after every finished page, so session cookies set by
            // the registration site are written out.
            android.webkit.CookieSyncManager.getInstance().sync();
            Utils.logDebug("P2PRegistrationFragment", "onPageFinished " + url);
            hideDialog(102);
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
            Utils.logDebug("P2PRegistrationFragment", "onPageStarted " + url);
            // Dialog 102 is shown at each page start and hidden in onPageFinished, so the progress
            // indicator spans every load, including redirects.
            showDialog(102);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Returning true keeps the WebView from loading the URL itself. tel: links always take
            // this path, so on a device that cannot place calls they do nothing.
            Utils.logDebug("P2PRegistrationFragment", (new StringBuilder()).append("shouldOverrideUrlLoading ").append(url).toString());
            if (url.startsWith("tel:")) {
                if (ActivityUtils.canPlaceCalls()) {
                    // Strips the scheme, e.g. "tel:123" becomes "123", and keeps it in phoneNumber
                    // so onRequestPermissionsResult can dial it once the permission is granted.
                    phoneNumber = Uri.parse(url.replace("tel:","")).toString();
                    // Asks for CALL_PHONE with request code 5 only when the permission is denied
                    // and no other request is pending; every other case dials at once.
                    if (!PermissionUtils.getPermissionRequestPending() && PermissionUtils.isPermissionDenied(getContext(), Manifest.permission.CALL_PHONE))
                        PermissionUtils.requestPermissionFromFragment(P2PRegistrationFragment.this, Manifest.permission.CALL_PHONE,5);
                    else {
                        Utils.dialPhoneNumber(phoneNumber);
                    }
                }
            } else {
                if (url.startsWith("cma://P2PReg-")) {
                    String paramString = url.substring(13);
                    Utils.logDebug("P2PRegistrationFragment", (new StringBuilder()).append("Url ").append(paramString).toString());
                    // Suffixes are matched ignoring case; an unknown suffix matches no branch but
                    // is still consumed by the return true below.
                    if (paramString.equalsIgnoreCase("Fail")) {
                        Utils.logDebug("P2PRegistrationFragment", (new StringBuilder()).append("Inside Fail workflow ").append(paramString).toString());
                        showFailDialog();
                    } else if (paramString.equalsIgnoreCase("Success")) {
                        Utils.logDebug("P2PRegistrationFragment", (new StringBuilder()).append("Inside success workflow ").append(paramString).toString());
                        openP2PActivity();
                    } else if (paramString.equalsIgnoreCase("Cancel")) {
                        Utils.logDebug("P2PRegistrationFragment", (new StringBuilder()).append("Inside Cancel workflow ").append(paramString).toString());
                        // 1002 is the id that onCreateDialog maps to showCancelDialog, so the user
                        // confirms before the cancel takes effect.
                        showDialog(1002);
                    }
                    return true;
                }
                // Any other URL returns false, so the WebView navigates to it normally.
                return false;
            }
            return true;
        }

        public RegistrationWebViewClient() {
        }

    }

    /**
     * Passed to AccountsLauncher.launch by both the cancel-confirm and success-dialog paths.
     */
    public HomePageRouter flowHandler;

    public P2PRegistrationFragment() {
        // Defaults to a new user; onCreateView can override this before the URL is built.
        newUserFlag = "true";
    }

    /**
     * Runs from the cancel dialog's OK button and hands control to AccountsLauncher with
     * flowHandler.
     */
    private void onCancelConfirmed(DialogInterface dialoginterface, int i) {
        AccountsLauncher.launch(flowHandler, getActivity(),null);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        dismissDialog();
        // 1001 builds the success dialog and 1002 the cancel dialog; every other id, such as the
        // 102 progress dialog, is left to the base class.
        if (id == 1001) {
            return showSuccessDialog();
        }
        if (id == 1002) {
            return showCancelDialog();
        } else {
            return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Key code 4 is Back: it first walks back through the WebView's history, and only when
        // there is none does the base class handle it.
        if (i == 4 && registrationWebView.canGoBack()) {
            registrationWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(i, keyevent);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setProgressState(0);
        registrationWebView = (WebView) findViewById(R.id.p2p_registration_view);
        registrationWebView.setScrollBarStyle(0x2000000);
        registrationWebView.setScrollbarFadingEnabled(true);
        // Headers given to loadUrl apply only to that initial request, not to later navigations
        // inside the page.
        Map<String, String> map = ApiHeaders.getSsoHeaders();
        map.entrySet().iterator();

        WebSettings webSettings = registrationWebView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Keeps the WebView from offering to store passwords typed into the registration form.
        webSettings.setSavePassword(false);
        // Both clients are installed before loadUrl, so the first load already gets the progress
        // dialogs and link routing.
        registrationWebView.setWebViewClient(new RegistrationWebViewClient());
        registrationWebView.setWebChromeClient(new WebChromeClient());
        P2PConfiguration p2pconfiguration = ConfigProvider.get(P2PConfiguration.class);
        String registrationUrl = p2pconfiguration.getRegistration().getUrl();

        // A null or empty registration URL skips loading and goes straight to the error activity.
        if (!TextUtils.isEmpty(registrationUrl)) {
            Uri.Builder uriBuilder = Uri.parse(registrationUrl).buildUpon();
            // For a new user with English locale this appends
            // "?source=ANDROID&newUser=true&productName=pop_money&deferred=true&locale=en";
            // deferred always mirrors newUser.
            uriBuilder.appendQueryParameter("source", "ANDROID");
            uriBuilder.appendQueryParameter("newUser", newUserFlag);
            uriBuilder.appendQueryParameter("productName", "pop_money");
            uriBuilder.appendQueryParameter("deferred",  newUserFlag);
            uriBuilder.appendQueryParameter("locale", Utils.getSupportedLocale().getLanguage());
            Utils.logDebug("P2P Registration URL ", (new StringBuilder()).append(uriBuilder.toString()).toString());
            registrationWebView.loadUrl(uriBuilder.toString(), map);
        } else {
            showFailDialog();
        }

        return;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = wrapInflater(layoutinflater).inflate(R.layout.p2p_registration_fragment_layout, null);
        // The extra is read on every creation, so a restored page keeps the user's flag (the
        // constructor default is "true").
        Intent i = getActivityIntent();
        // Only the value AGREEMENT_NOT_ACCEPTED, compared ignoring case, clears the flag to
        // "false"; any other value just gets logged.
        if (i != null && i.getStringExtra("REGISTRATION_TYPE") != null) {
            String s = i.getStringExtra("REGISTRATION_TYPE");
            if (s.equalsIgnoreCase("AGREEMENT_NOT_ACCEPTED")) {
                newUserFlag = "false";
            }
            Utils.logDebug("P2PRegistrationFragment", s);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches child views and releases the WebView after the base teardown;
        // registrationWebView must have been set in onActivityCreated by then.
        registrationWebView.removeAllViews();
        registrationWebView.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 5 is the request code used for CALL_PHONE in shouldOverrideUrlLoading; clearing the
        // pending flag lets a later tel: link ask again.
        if (requestCode == 5){
            PermissionUtils.setPermissionRequestPending(false);
            if(PermissionUtils.allGranted(grantResults))
                Utils.dialPhoneNumber(phoneNumber);
            else
                PermissionUtils.showSettingsDialog(getActivity(),R.string.phonecall_permission_explanation_title,R.string.error_phonecall_permission_denied);
        }
    }


    /**
     * The Cancel button only dismisses the dialog and leaves the user on the registration page; OK
     * leaves through onCancelConfirmed.
     */
    public Dialog showCancelDialog() {
        Utils.logDebug("P2PRegistrationFragment", "showP2PCancelDialog ");
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        final P2PRegistrationFragment fragment = this;
        alertdialog.setMessage(Utils.getStringResource(R.string.p2p_registration_cancel_message)).setTitle(Utils.getStringResource(R.string.AlertTitle_Are_you))
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        dismissDialog();
                    }
                }).setPositiveButton(R.string.AlertButton_OK, (dialoginterface, i) -> {
                    fragment.onCancelConfirmed(dialoginterface, i);
                });
        return alertdialog.create();
    }

    /**
     * Reached from a Fail link or a missing registration URL: it opens the error screen and closes
     * the host activity, so Back does not return to the page.
     */
    public void showFailDialog() {
        Utils.logDebug("P2PRegistrationFragment", "showP2PFailDialog ");
        Intent intent = new Intent(context, P2PRegistrationErrorActivity.class);
        startActivity(intent);
        finishActivity();
    }

    public void openP2PActivity() {
        // Drops the cached P2P user container before P2PActivity starts, so that activity does not
        // find the data from before registration.
        AppSession.getInstance().removeDataContainer(P2PUserDataContainer.class.getName());
        Intent intent = new Intent(context, P2PActivity.class);
        // The registered-user extra is added unless the flag is "false", that is, unless the
        // launch was for an agreement not yet accepted.
        if(!newUserFlag.equalsIgnoreCase("false"))
        intent.putExtra("P2P_REGISTERED_USER", true);
        startActivity(intent);
        finishActivity();
    }

    /**
     * Built for dialog id 1001; OK hands off through AccountsLauncher and then finishes the host
     * activity.
     */
    public Dialog showSuccessDialog() {
        Utils.logDebug("P2PRegistrationFragment", "showP2PSuccessDialog ");
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        alertdialog.setMessage(Utils.getStringResource(R.string.p2p_registration_success_message)).setTitle(Utils.getStringResource(R.string.terminal_success_screen_title))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        AccountsLauncher.launch(flowHandler, getActivity(),null);
                        finishActivity();
                    }
                });
        return alertdialog.create();
    }

    /**
     * Holds "true" or "false" as a string; it is sent as both newUser and deferred and is checked
     * again in openP2PActivity.
     */
    public String newUserFlag;
    public WebView registrationWebView;
    public String phoneNumber;


}
