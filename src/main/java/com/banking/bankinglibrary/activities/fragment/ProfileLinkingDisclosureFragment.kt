/*
 * Shows the profile-linking disclosure page in a WebView and, once the user accepts it, links a
 * second profile to the current session. onViewCreated sets up the WebView, loads the disclosure
 * URL from the FI configuration and keeps the link button disabled until the page finishes loading
 * without a 404 title. Tapping the button stores the key and secret read from the activity intent
 * through CryptoUtils, then sends a ProfileLinkCommand whose result comes back to onLinkSuccess or
 * onLinkFailure. A successful result records the linked profile in UserProfileConfiguration, sets
 * linkedProfileFound and calls enqueueLogout. dispatchMessage starts LoginService only while that
 * flag is set.
 */
package com.banking.bankinglibrary.activities.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Message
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

import am.h_2 as Subscribe

import app.profile.commands.ProfileLinkCommand
import app.profile.commands.ProfileLinkCommand.ProfileLinkListener

import databinding.ProfileLinkingDisclosureLayoutBinding

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.components.IFSButton
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.services.LoginService
import com.banking.bankinglibrary.utils.ActivityUtils
import com.banking.bankinglibrary.utils.PermissionUtils
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel

import tracking.AnalyticsTracker
import callbacks.ActivityCallbacks
import config.ConfigManager
import config.ConfigProvider
import vault.CryptoUtils
import logging.Logger
import routing.HomePageRouter
import app.session2.AppSession

/**
 * Implements ProfileLinkListener so that sendLinkProfileRequest can pass this fragment to the
 * ProfileLinkCommand as its listener.
 */
class ProfileLinkingDisclosureFragment : ProfileLinkingDisclosureFragmentBase(),
    ProfileLinkListener, ActivityCallbacks {
    /**
     * Set by injection, and used in this class only by onContinue.
     */
    @javax.inject.Inject
    lateinit var router: HomePageRouter
    /**
     * Assigned in onCreateView, and read by setupWebView and setupLinkButton in onViewCreated, so
     * those two calls must come after view creation.
     */
    private lateinit var profileLinkingDisclosureLayoutBinding: ProfileLinkingDisclosureLayoutBinding
    private var webView: WebView? = null
    private var linkButton: IFSButton? = null

    companion object {}
    /**
     * Filled in onCreateView from the activity intent extras, with a missing extra becoming an
     * empty string. The link button passes both fields to saveLinkedCredentials.
     */
    lateinit var linkedProfileConsumerKey: String
    lateinit var linkedProfileConsumerSecret: String

    /**
     * Becomes true only after onLinkSuccess finds a profile, and is cleared by handleBackPress and
     * resetFlow. dispatchMessage starts the login service only while it is true.
     */
    private var linkedProfileFound = false
    /**
     * Tags the 404 dialog so that onConfirmationEvent can tell its confirmation apart from other
     * dialog events and back out of the flow.
     */
    private val invalidUrlEventId = 1
    /**
     * Brackets each page load with showProgress and hideProgress, and is the only place that
     * enables the link button.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            Logger.writer.info("onPageFinished URL: $url \n view.getTitle(): ${view.title}")
            // Uses the same id, 102, that onPageStarted passed to showProgress.
            hideProgress(102)
            if (view.title != null) {
                val title = view.title
                // A title such as "404 Not Found" shows the backend error dialog tagged with
                // invalidUrlEventId and returns before the button is enabled, so a failed page
                // cannot be accepted.
                if (title!!.contains("404")) {
                    Logger.writer.info("onPageFinished 404 Not Found")
                    Utils.showConfirmationDialog(
                        activity as IFSActivityController,
                        Utils.getStringResource(R.string.AlertTitle_Sorry),
                        Utils.getStringResource(R.string.AlertMessage_BackendServerError),
                        DialogConfirmationEvent(invalidUrlEventId)
                    )
                    return
                }
            }
            // Reached when the title is null or contains no "404".
            linkButton?.isEnabled = true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Logger.writer.info("onPageStarted URL: $url \n view.getTitle(): ${view.title}")
            showProgress(102)
        }

        // Handles tel and mailto links itself and returns false for every other scheme, so the
        // WebView loads those URLs normally.
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            Logger.writer.info(
                "in shouldOverrideUrlLoading(), url: " + request.url
                    .toString() + ", method: " + request.method + ", uri: " + request.url
            )
            val url = request.url
            val scheme = url.scheme
            val activity = activity
            // For a URI such as tel:123, the scheme-specific part is 123.
            if ("tel".equals(scheme, ignoreCase = true)) {
                val phoneNumber = url.schemeSpecificPart
                if (ActivityUtils.canMakeCalls()) {
                    // dialPhoneNumber may request CALL_PHONE instead of dialing.
                    dialPhoneNumber(phoneNumber!!)
                } else {
                    if (activity != null) {
                        Toast.makeText(
                            activity,
                            Utils.getStringResource(R.string.AlertMessage_TelephoneNotPresent),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
                // Returning true means the WebView never tries to load the tel URI, even when no
                // call is placed.
                return true
            } else if ("mailto".equals(scheme, ignoreCase = true)) {
                if (activity != null) {
                    // Passes the whole mailto URI string, including any query part.
                    Utils.sendEmail(url.toString(), activity)
                }
                return true
            }
            return false
        }
    }

    /**
     * Gives the button a GradientDrawable background with the corner radius taken from
     * profile_switch_button_radius.
     */
    private fun setupLinkButton() {
        linkButton = profileLinkingDisclosureLayoutBinding.linkButton
        linkButton?.let {
            val drawable = GradientDrawable()
            drawable.cornerRadius = getActivityContext().resources.getDimension(
                R.dimen.profile_switch_button_radius
            )
            it.background = drawable
            linkButton?.setOnClickListener {
                saveLinkedCredentials(linkedProfileConsumerKey, linkedProfileConsumerSecret)
            }
            // Starts disabled, and onPageFinished enables it once the disclosure page has loaded.
            linkButton?.isEnabled = false
        }
    }

    /**
     * Maps the response code to a message, using an empty string when the code is null, and then
     * backs out through handleBackPress.
     */
    override fun onLinkFailure(response: ErrorResponse) {
        val log = Logger.writer
        log.error("Profile Linking Error response received! : " + response.message)
        hideProgress()
        showErrorMessage(Utils.getErrorMessageForCode(response.getCodeAsString() ?: ""))
        handleBackPress()
    }

    /**
     * Clears linkedProfileFound so that a later dispatchMessage does not start the login service.
     * It calls enqueueLogout only when the session is linking a retail profile, and it always
     * returns true.
     */
    override fun handleBackPress(): Boolean {
        linkedProfileFound = false
        val isLinkingRetailProfile = AppSession.getInstance().linkingRetailProfile
        if (isLinkingRetailProfile) {
            enqueueLogout(true, false)
        }
        return true
    }

    /**
     * Resets the flow before navigating, so the session no longer reports a retail profile being
     * linked. The hosting activity must be an IFSActivityController or the cast throws.
     */
    override fun onContinue() {
        hideProgress()
        resetFlow()
        router.navigate(this.activity as IFSActivityController)
    }

    /**
     * Ends the linking flow: no link result is pending and no retail profile is being linked.
     */
    private fun resetFlow() {
        linkedProfileFound = false
        AppSession.getInstance().linkingRetailProfile = false
    }

    /**
     * Marks the session as logged out before login is relaunched for the linked profile.
     */
    private fun clearLoginState() {
        AppSession.getInstance().setLoggedIn(false)
    }

    override fun onLinkSuccess(userProfileResponseModel: UserProfileResponseModel?) {
        val log = Logger.writer
        log.info("Profile Linking Response data received!")
        handleTimeout()
        var responseProcessedSuccessfully: Unit? = null
        userProfileResponseModel?.let {
            log.info("Linked User Profile Response data is available in the User Profile response!")
            it.linkedUserProfiles?.let {
                log.info("Linked User Profile List is available in the User Profile response!")
                val profile: UserProfileResponseModel.LinkedUserProfile? =
                    it.linkedUserProfile.firstOrNull()
                profile?.let {
                    log.info("Linked User Profile found in the User Profile response!")
                    saveLinkedProfile(profile)
                    // Set before enqueueLogout, so the flag is already true when dispatchMessage
                    // checks it.
                    linkedProfileFound = true
                    enqueueLogout(true, false)
                    responseProcessedSuccessfully = Unit
                }
                if (responseProcessedSuccessfully == null) {
                    log.info("No linked user profile found in the User Profile response.")
                    showBackendError()
                }
                responseProcessedSuccessfully = Unit
            }
            if (responseProcessedSuccessfully == null) {
                log.info("Linked User Profiles List is null in the User Profile response")
                showBackendError()
            }
            responseProcessedSuccessfully = Unit
        }
        if (responseProcessedSuccessfully == null) {
            log.info("Linked User Profile Response data is null.")
            showBackendError()
        }
    }

    override fun onLoginSuccess() {
        // not handling this call.
    }

    /**
     * Unlike handleBackPress, this leaves linkedProfileFound unchanged.
     */
    override fun handleErrorMessage(message: Message?) {
        Logger.writer.info("Logging out the target user in linking disclosures - Error Linking profile")
        hideProgress()
        AppSession.getInstance().rememberMe = false
    }

    override fun refreshSession() {
        //Not handling.
    }

    /**
     * Every event dismisses the dialog, but only invalidUrlEventId also backs out of the flow.
     */
    @Subscribe
    fun onConfirmationEvent(event: DialogConfirmationEvent) {
        if (event.eventId == invalidUrlEventId) {
            Logger.writer.info("Invalid URL")
            dismissDialog()
            handleBackPress()
        } else {
            dismissDialog()
            Logger.writer.info("On Confirmation event: ${event.eventId}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        profileLinkingDisclosureLayoutBinding =
            ProfileLinkingDisclosureLayoutBinding.inflate(getLayoutInflater(), container, false)
        // The `?: ""` keeps both lateinit fields initialized even when the intent lacks the
        // extras.
        linkedProfileConsumerKey = getActivityIntent().getStringExtra("LINKED_PROFILE_CONSUMER_KEY") ?: ""
        linkedProfileConsumerSecret = getActivityIntent().getStringExtra("LINKED_PROFILE_CONSUMER_SECRET") ?: ""
        return profileLinkingDisclosureLayoutBinding.root
    }

    override fun onPause() {
        // Pairs with the registration in onResume, so confirmation events reach this fragment only
        // while it is resumed.
        Utils.getCachedInstance().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        Utils.getCachedInstance().register(this)
        super.onResume()
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupWebView must run first: loadDisclosure calls webView through safe calls and would
        // silently load nothing while the field is still null.
        setupWebView()
        loadDisclosure()
        setupLinkButton()
    }

    /**
     * rememberMe and the button state change for any message, including null. The login relaunch
     * needs both arg1 equal to 2005 and a profile found by onLinkSuccess.
     */
    override fun dispatchMessage(message: Message?) {
        Logger.writer.info("Logging out the target user in linking disclosures - Linking profile")
        AppSession.getInstance().rememberMe = false
        linkButton?.isEnabled = false
        message?.let {
            if (it.arg1 == 2005 && linkedProfileFound) {
                clearLoginState()
                NavigationManager.clearCaches()
                // Registers this fragment as a network listener keyed by
                // BaseLoginFragment.launchTime, before the service is started.
                AppSession.getInstance().putNetworkListenerById(
                    BaseLoginFragment.launchTime,
                    this
                )
                val intent = Intent()
                // Tells LoginService, through the KEY_REQUEST_SECURE_CONFIG extra set to true, to
                // request the secure configuration.
                intent.putExtra("KEY_REQUEST_SECURE_CONFIG", true)
                intent.setClass(
                    getActivityContext(),
                    LoginService::class.java
                )
                getActivityContext().startService(intent)
            }
        }
    }

    /**
     * An empty number does nothing. When no permission request is pending and CALL_PHONE is
     * denied, it requests the permission with request code 5 and does not dial; otherwise it dials
     * and tracks IfsAppEvent.CALL.
     */
    private fun dialPhoneNumber(phoneNumber: String) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (!PermissionUtils.getPermissionRequestPending() && PermissionUtils.isPermissionDenied(
                    this.activity,
                    Manifest.permission.CALL_PHONE
                )
            ) {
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

    /**
     * Reads the URL from FISpecificConfiguration userProfile.linking.disclosure, and the `!!`
     * throws NullPointerException when no URL is configured.
     */
    private fun getDisclosureUrl(): String {
        val profileLinkingDisclosures = ConfigManager.get(
            FISpecificConfiguration::class.java
        ).userProfile.linking
        return profileLinkingDisclosures.disclosure.url!!
    }

    private fun showBackendError() {
        // Runs handleBackPress first, so the flag is cleared and any retail-profile logout is
        // queued before the dialog appears.
        handleBackPress()
        val title: Int = R.string.AlertTitle_Sorry
        showErrorWithDetails(
            Utils.getStringResource(R.string.AlertMessage_BackendServerError),
            title,
            R.string.AlertButton_OK
        )
    }

    /**
     * biometricEnabled is turned off whether or not storing succeeds. The link request is sent
     * only after CryptoUtils reports that the credentials were stored.
     */
    private fun saveLinkedCredentials(linkedUserName: String, linkedPassword: String) {
        val log = Logger.writer
        log.info("Linking Disclosures are accepted, saving user credentials to respective Vault.")
        handleTimeout()
        var requestSuccessful = CryptoUtils.storeCredentials(
            linkedUserName,
            linkedPassword
        )
        AppSession.getInstance().biometricEnabled = false
        if (requestSuccessful) {
            log.info("Successfully saved user credentials to respective Vault, launching confirmation Screen.")
            sendLinkProfileRequest()
        } else {
            log.error("Unable to save current user credentials or current linking Profile credentials")
            showBackendError()
        }
    }

    /**
     * Copies the response fields through the builder, marks the configuration as linked and
     * appends the new entry to a copy of any existing list. Linking the same profile twice
     * therefore leaves two entries.
     */
    private fun saveLinkedProfile(linkedUserProfile: UserProfileResponseModel.LinkedUserProfile) {
        val log = Logger.writer
        log.info("Map Linked Profile response to UserProfileConfiguration Linked Profile")
        val mappedUserProfile = UserProfileConfiguration.LinkedUserProfile.Builder()
            .displayName(linkedUserProfile.displayName)
            .id(linkedUserProfile.id)
            .customerType(linkedUserProfile.customerType)
            .firstName(linkedUserProfile.firstName)
            .lastName(linkedUserProfile.lastName)
            .loginId(linkedUserProfile.loginId)
            .companyId(linkedUserProfile.companyId)
            .companyName(linkedUserProfile.companyName)
            .build()
        val userProfileConfiguration = ConfigProvider.get(
            UserProfileConfiguration::class.java
        )
        userProfileConfiguration.isProfileLinked = true

        var userLinkedProfile: UserProfileConfiguration.LinkedUserProfiles? = userProfileConfiguration.linkedUserProfiles
        if (null == userLinkedProfile) {
            userLinkedProfile = UserProfileConfiguration.LinkedUserProfiles()
        }
        var linkedUserProfileList = userLinkedProfile.linkedUserProfileList
        if (null == linkedUserProfileList) {
            linkedUserProfileList = ArrayList()
        } else {
            // Copies the list into a new ArrayList, so add works even if the stored list is
            // read-only.
            linkedUserProfileList = ArrayList(linkedUserProfileList)
        }
        linkedUserProfileList.add(mappedUserProfile)
        userLinkedProfile.linkedUserProfileList = linkedUserProfileList
        userProfileConfiguration.linkedUserProfiles = userLinkedProfile
    }

    /**
     * When isValidWebUrl rejects the URL, nothing loads, onPageFinished never runs and the link
     * button stays disabled.
     */
    private fun loadDisclosure() {
        val log = Logger.writer
        log.info("Loading Profile Linking Disclosure.")
        val url = getDisclosureUrl()
        log.info("Loading up Profile Linking Disclosure with URL: $url")
        if (Utils.isValidWebUrl(url)) {
            webView?.loadUrl(url)
            webView?.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a request body holding a single LinkedUserProfile from the session's
     * linkedProfileFiCustomerId, and sends it with the session authId and the normalized fiid
     * string.
     */
    private fun sendLinkProfileRequest() {
        val log = Logger.writer
        log.info("Sending Link Profile Request")
        val fiCustomerId = AppSession.getInstance().linkedProfileFiCustomerId
        val linkedProfileList = listOf(
            UserProfileRequestBody.LinkedUserProfile(
                fiCustomerId
            )
        )
        val linkedProfiles =
            UserProfileRequestBody.LinkedUserProfiles(linkedProfileList)
        val profileLinkRequestBody = UserProfileRequestBody(linkedProfiles)
        val profileLinkCommand = ProfileLinkCommand(
            Utils.getAppContext(),
            AppSession.getInstance().authId,
            Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)),
            profileLinkRequestBody,
            this
        )
        profileLinkCommand.execute()
    }

    /**
     * JavaScript is enabled and caching is off, so each load fetches the disclosure again. Color 0
     * makes the background transparent, and the client installed here handles progress, 404 titles
     * and tel/mailto links.
     */
    private fun setupWebView() {
        val log = Logger.writer
        log.info("Setting up Profile Linking Disclosure Web View")
        webView = profileLinkingDisclosureLayoutBinding.webView
        webView?.let {
            it.settings.builtInZoomControls = false
            it.settings.loadsImagesAutomatically = true
            it.settings.javaScriptEnabled = true
            it.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            it.isScrollbarFadingEnabled = true
            it.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            it.setBackgroundColor(0)
            it.webViewClient = webViewClient
            it.webChromeClient = WebChromeClient()
        }
    }
}
