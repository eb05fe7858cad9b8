/*
 * Shows a profile-switching disclosure page in a WebView and lets the user accept it.
 * onViewCreated sets up the WebView, starts loading the URL from FISpecificConfiguration, and
 * wires an accept button that starts out disabled. The WebViewClient enables the button once a
 * page finishes without "404" in its title. Otherwise it shows a confirmation dialog, and the
 * resulting DialogConfirmationEvent closes the dialog and navigates back. tel: and mailto: links
 * are intercepted and handed to dialing and email helpers. Accepting starts SettingsActivity with
 * "switchingDisclosureAccepted" set to true, then navigates back.
 */
package com.banking.bankinglibrary.activities.fragment

import databinding.ProfileSwitchingDisclosureBinding
import am.h_2 as Subscribe
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.components.IFSButton
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.utils.ActivityUtils
import com.banking.bankinglibrary.utils.PermissionUtils
import com.banking.bankinglibrary.utils.Utils
import config.ConfigManager
import tracking.AnalyticsTracker
import logging.Logger
import routing.HomePageRouter

class ProfileSwitchingDisclosureFragment : ProfileSwitchingDisclosureFragmentBase() {

    /**
     * Assigned in onCreateView and read by setupWebView and setupAcceptButton, which run later
     * from onViewCreated.
     */
    private lateinit var profileSwitchingDisclosureLayoutBinding: ProfileSwitchingDisclosureBinding
    @javax.inject.Inject
    lateinit var dataRepository: HomePageRouter
    private var webView: WebView? = null
    private var acceptButton: IFSButton? = null
    /**
     * Response code given to the 404 dialog's DialogConfirmationEvent and compared against in
     * onConfirmationEvent.
     */
    private val invalidUrlCode = 1

    /**
     * WebView callbacks run on the main thread after onViewCreated returns, so acceptButton is
     * already assigned when onPageFinished reads it.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            Logger.log("onPageFinished URL: $url \n view.getTitle(): ${view.title}")
            // Uses the same id as showLoadingDialog in onPageStarted, so each started page closes
            // the loading dialog it opened.
            dismissLoadingDialog(102)
            // A title such as "404 Not Found" counts as a failed load. Any other title, including
            // a null one, enables the accept button.
            if (view.title != null && view.title!!.contains("404")) {
                Logger.log("onPageFinished 404 Not Found")
                Utils.showConfirmationDialog(
                    getActivity() as IFSActivityController,
                    Utils.getStringResource(R.string.AlertTitle_Sorry),
                    Utils.getStringResource(R.string.AlertMessage_BackendServerError),
                    DialogConfirmationEvent(invalidUrlCode)
                )
            } else {
                //enable accept button
                acceptButton?.isEnabled = true
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Logger.log("onPageStarted URL: $url \n view.getTitle(): ${view.title}")
            showLoadingDialog(102)
        }

        // Returning true keeps the WebView from loading the link itself; false lets it navigate as
        // usual. Only tel and mailto links are taken over.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            Logger.log(
                "in shouldOverrideUrlLoading(), url: " + request.url + ", method: " + request.method + ", uri: " + request.url
            )
            val uri = request.url
            val scheme = uri.scheme
            // The when has only an else branch, so it just binds the fragment's activity, which
            // may be null once the fragment is detached.
            return when (val activity = activity) {
                else -> when {
                    "tel".equals(scheme, ignoreCase = true) -> {
                        // For "tel:123", schemeSpecificPart yields "123".
                        val telephoneNumber = uri.schemeSpecificPart
                        if (ActivityUtils.isTelephonyPresent()) {
                            callPhoneNumber(telephoneNumber!!)
                        } else {
                            if (activity != null) {
                                Toast.makeText(
                                    activity,
                                    Utils.getStringResource(R.string.AlertMessage_TelephoneNotPresent),
                                    Toast.LENGTH_LONG
                                ).show()
                            }

                        }
                        // Returns true even without telephony, so the WebView never tries to load
                        // the tel: link as a page.
                        true
                    }
                    "mailto".equals(scheme, ignoreCase = true) -> {
                        if (activity != null) {
                            Utils.sendEmail(uri.toString(), activity)
                        }
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Delivered only between onResume and onPause, while the fragment is registered. Both branches
     * close the dialog and navigate back; they differ only in what is logged.
     */
    @Subscribe
    fun onConfirmationEvent(event: DialogConfirmationEvent) {
        if (event.dialogResponseCode == invalidUrlCode) {
            Logger.log("Invalid URL")
            dismissDialog()
            navigateBack()
        } else {
            dismissDialog()
            Logger.log("On Confirmation event: " + event.dialogResponseCode)
            navigateBack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        profileSwitchingDisclosureLayoutBinding = ProfileSwitchingDisclosureBinding.inflate(layoutInflater, container, false)
        return profileSwitchingDisclosureLayoutBinding.root
    }

    override fun onPause() {
        Utils.getCachedInstance().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        // Registering in onResume and unregistering in onPause keeps event delivery limited to the
        // time the fragment is in the foreground.
        Utils.getCachedInstance().register(this)
        super.onResume()
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupWebView must run before loadDisclosure, because loadDisclosure loads through the
        // webView field it assigns.
        setupWebView()
        loadDisclosure()
        setupAcceptButton()
    }

    /* -----------------------------------------------------------
                             Helper Functions
   ------------------------------------------------------------- */

    private fun callPhoneNumber(phoneNumber: String?) {
        // A null or empty number does nothing.
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Asks for CALL_PHONE only when it is denied and no permission request is pending.
            // Otherwise it dials and tracks the CALL event.
            if (!PermissionUtils.getPermissionRequestPending() && PermissionUtils.isPermissionDenied(
                    activity,
                    Manifest.permission.CALL_PHONE
                )
            ) {
                // 5 is the request code for the call permission
                PermissionUtils.requestPermissionFromFragment(
                    this,
                    Manifest.permission.CALL_PHONE,
                    5
                )
            } else {
                Utils.dialPhoneNumber(phoneNumber)
                AnalyticsTracker.track(IfsAppEvent.CALL)
            }
        }
    }

    private fun getDisclosureUrl(): String {
        // The !! throws if the configured disclosure URL is null.
        return ConfigManager.getConfig(FISpecificConfiguration::class.java).userProfile.switching.disclosure.url!!
    }

    private fun acceptDisclosure() {
        Logger.log("Switching Profile Disclosures are accepted, switching profiles....")
        // Settings is started before this screen is closed, so the new activity receives the
        // acceptance flag.
        launchSettingsWithDisclosure()
        navigateBack()
    }

    private fun launchSettingsWithDisclosure() {
        val settingsActivity = Intent(requireContext(), SettingsActivity::class.java)
        settingsActivity.putExtra("switchingDisclosureAccepted", true)
        startActivity(settingsActivity)
    }

    private fun loadDisclosure() {
        Logger.log("Loading Profile Switching Disclosure.")
        val fetchUrl = getDisclosureUrl();
        Logger.log("Loading up Profile Switching Disclosure with URL: $fetchUrl")
        // If the URL is not a valid web URL, nothing loads. onPageFinished then never fires, so
        // the accept button stays disabled.
        if (Utils.isValidWebUrl(fetchUrl)) {
            webView?.loadUrl(fetchUrl)
            webView?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        Logger.log("Setting up Profile Switching Disclosure Web View")
        webView = profileSwitchingDisclosureLayoutBinding.webView
        webView?.let { webView ->
            webView.settings.builtInZoomControls = false
            webView.settings.loadsImagesAutomatically = true
            // The lint warning for this is suppressed by the annotation on the method.
            webView.settings.javaScriptEnabled = true
            webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            webView.isScrollbarFadingEnabled = true
            // Fetches the disclosure fresh on every load instead of from the WebView cache.
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // A fully transparent background lets the layout behind the WebView show through.
            webView.setBackgroundColor(0x00000000)
            webView.webViewClient = webViewClient
            webView.webChromeClient = WebChromeClient()
        }
    }

    private fun setupAcceptButton() {
        acceptButton = profileSwitchingDisclosureLayoutBinding.acceptButton
        acceptButton?.let {
            val gd = GradientDrawable()
            gd.cornerRadius =
                getHostActivity().resources.getDimension(R.dimen.profile_switch_button_radius)
            it.background = gd
            it.setOnClickListener {
                acceptDisclosure()
            }
            // Stays disabled until onPageFinished sees a page without "404" in its title.
            it.isEnabled = false
        }
    }
}
