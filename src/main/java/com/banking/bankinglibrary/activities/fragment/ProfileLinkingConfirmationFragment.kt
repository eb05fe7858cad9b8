/*
 * Shows a confirmation screen built in Jetpack Compose and hosted inside a view-binding layout: a
 * title, an image, a message chosen from the user-profile configuration, and one or two buttons
 * depending on Utils.isProfileLinkingAvailable(). Every button ends in openAccountDetail, which
 * starts AccountDetailActivity through the injected router and closes the hosting activity.
 * onCreateView must assign the binding before onViewCreated installs the Compose content into it.
 * Between onResume and onPause the fragment is registered as a handler on
 * Utils.getCachedInstance(), and while registered any dispatched or error message clears the
 * session's rememberMe flag.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration
import com.banking.bankinglibrary.utils.AccountsLauncher
import com.banking.bankinglibrary.utils.Utils
import config.ConfigProvider
import databinding.ProfileLinkingConfirmationLayoutBinding
import logging.Logger
import navigation.NavigationItemLookup
import routing.HomePageRouter
import app.session2.AppSession
import unnamed.MUITheme
import unnamed.BrandingLookup
import unnamed.SizeTokens
import unnamed.SpacingTokens
import unnamed.getBrandPrimaryColor
import unnamed.toColor

class ProfileLinkingConfirmationFragment : ProfileLinkingConfirmationFragmentBase() {
    /**
     * Assigned in onCreateView and read by setupPersonalProfileLinkConfirmationCompose, so reading
     * it before onCreateView has run throws UninitializedPropertyAccessException.
     */
    lateinit var profileLinkingConfirmationLayoutBinding: ProfileLinkingConfirmationLayoutBinding

    @javax.inject.Inject
    lateinit var router: HomePageRouter

    /**
     * Can only be reached while the fragment is registered as a handler, from onResume to onPause;
     * it ignores the message contents and only logs and turns off rememberMe.
     */
    override fun dispatchMessage(msg: Message) {
        Logger.log("Logging out the target user on the confirmation screen - Linking profile")
        AppSession.getInstance().rememberMe = false
    }

    /**
     * Does the same as dispatchMessage, so the outcome is identical whether the message was a
     * normal one or an error: rememberMe ends up false.
     */
    override fun handleErrorMessage(msg: Message) {
        Logger.log("Logging out the target user on the confirmation screen - Error linking profile")
        AppSession.getInstance().rememberMe = false
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates with attachToParent false because the fragment manager attaches the returned
        // root to the container itself.
        profileLinkingConfirmationLayoutBinding =
            ProfileLinkingConfirmationLayoutBinding.inflate(layoutInflater, container, false)
        return profileLinkingConfirmationLayoutBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding and its ComposeView already exist when the
        // content is set.
        setupPersonalProfileLinkConfirmationCompose()
    }

    private fun setupPersonalProfileLinkConfirmationCompose() {
        profileLinkingConfirmationLayoutBinding.personalProfileLinkConfirmationComposeView.setContent {
            MUITheme {
                SetUpProfileConfirmationComposeDetails()
            }
        }
    }

    @Composable
    fun SetUpProfileConfirmationComposeDetails() {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The column fills the box and scrolls vertically, so the content stays reachable on
            // small screens or with large fonts.
            val customModifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())

            Column(
                modifier = customModifier.padding(
                    start = SpacingTokens.medium,
                    top = SpacingTokens.medium,
                    end = SpacingTokens.medium,
                    bottom = SpacingTokens.medium
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Despite the variable name, this holds the screen title and is reused as the
                // image's content description below.
                val mfaConfirmationId = stringResource(R.string.personal_profile_link_confirmation_title)
                Text(text = mfaConfirmationId,
                    modifier = Modifier.padding(SpacingTokens.extraLarge),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h5)

                // Two small spacers in a row give a gap twice the small spacing token.
                Spacer(modifier = Modifier.height(SpacingTokens.small))
                Spacer(modifier = Modifier.height(SpacingTokens.small))

                Image(
                    painter = painterResource(id = R.drawable.profile_linking_confirmation),
                    contentDescription = stringResource(R.string.personal_profile_link_confirmation_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start)
                        .height(240.dp)
                )

                Spacer(modifier = Modifier.height(SpacingTokens.small))

                // Read during composition through fragment resources, which needs the fragment to
                // be attached; it is, because composition only runs while the view exists.
                val linkConfirmationString = getConfirmationMessage()
                Text(
                    text = linkConfirmationString,
                    modifier = Modifier.padding(SpacingTokens.medium),
                    fontSize = SizeTokens.size20,
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.body1
                )

                Spacer(modifier = Modifier.weight(1f))
                // When linking is available the screen shows a filled button for the unified
                // account summary plus an outlined home button; otherwise it shows a single filled
                // home button. Both home buttons use the same label and the same action, so only
                // their style differs.
                if (Utils.isProfileLinkingAvailable()) {
                    SetUpGoToUASButton()
                    SetUpOutlinedGoToHomeButton()
                } else {
                    SetUpGoToHomeButton()
                }
            }
        }
    }

    private fun getConfirmationMessage(): String {
        // For example, when isUnifiedAccountSummaryEnabled is true the message that mentions the
        // unified accounts summary is shown; otherwise the plain confirmation message is shown.
        return if (hasUnifiedAccountSummary()) {
            resources.getString(R.string.personal_profile_link_confirmation_message_with_unified_accounts_summary)
        } else {
            resources.getString(R.string.personal_profile_link_confirmation_message)
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun SetUpGoToUASButton() {
        // Unlike the two home buttons, this one sets isRemoteDepositEnabled on the session to true
        // before it navigates; the home buttons leave that flag unchanged.
        Button(modifier = Modifier
            .fillMaxWidth()
            .padding(top = SpacingTokens.medium),
            shape = RoundedCornerShape(SpacingTokens.extraLarge),
            colors = ButtonDefaults.buttonColors(backgroundColor = getBrandPrimaryColor),
            onClick = {
                AppSession.getInstance().isRemoteDepositEnabled = true
                openAccountDetail()
            }) {
            val goToButtonIdText = stringResource(R.string.personal_profile_unified_account_summary_button)
            Text(modifier = Modifier
                .semantics {
                    // The label text also serves as test tag and content description, and
                    // testTagsAsResourceId exposes the tag as a resource id to UI automation, so
                    // renaming the string resource changes the tag that tests look for.
                    testTagsAsResourceId = true
                    testTag = goToButtonIdText
                    contentDescription = goToButtonIdText
                    role = Role.Button
                }, text = goToButtonIdText)
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun SetUpGoToHomeButton() {
        // Used only when profile linking is unavailable, as the single primary action on the
        // screen.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = SpacingTokens.medium),
            shape = RoundedCornerShape(SpacingTokens.extraLarge),
            colors = ButtonDefaults.buttonColors(backgroundColor = getBrandPrimaryColor),
            onClick = { openAccountDetail() }
        ) {
            val goToHomeButtonIdText = stringResource(R.string.personal_profile_cta_button_text)
            Text(
                goToHomeButtonIdText,
                modifier = Modifier.semantics {
                    testTagsAsResourceId = true
                    testTag = goToHomeButtonIdText
                    contentDescription = goToHomeButtonIdText
                    role = Role.Button
                }
            )
        }
    }

    private fun hasUnifiedAccountSummary(): Boolean {
        // The cast is unchecked: if the provider returns null or an object of another type, the
        // cast throws instead of yielding false.
        val userProfileConfiguration =
            ConfigProvider.getConfiguration(UserProfileConfiguration::class.java) as UserProfileConfiguration
        return userProfileConfiguration.isUnifiedAccountSummaryEnabled
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun SetUpOutlinedGoToHomeButton() {
        // fillMaxWidth followed by wrapContentWidth lets the button measure to its own content
        // width and sit centred inside the full width, unlike the filled buttons, which stretch
        // across it.
        OutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth()
                .padding(top = SpacingTokens.medium),
            shape = RoundedCornerShape(SpacingTokens.extraLarge),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = BrandingLookup().brandingValue().toColor(),
            ),
            border = BorderStroke(1.dp, color = BrandingLookup().brandingValue().toColor()),
            onClick = { openAccountDetail() },
        ) {
            val goToHomeButtonIdText = stringResource(R.string.personal_profile_cta_button_text)
            Text(
                text = goToHomeButtonIdText,
                modifier = Modifier.semantics {
                    testTagsAsResourceId = true
                    testTag = goToHomeButtonIdText
                    contentDescription = goToHomeButtonIdText
                    role = Role.Button
                })
        }
    }

    override fun onResume() {
        // Registering here and unregistering in onPause limits message delivery to the resumed
        // state, so a paused or destroyed fragment is not left behind as a handler.
        Utils.getCachedInstance().registerHandler(this)
        super.onResume()
    }

    override fun onPause() {
        Utils.getCachedInstance().unregisterHandler(this)
        super.onPause()
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        // Only delegates and adds nothing to the bundle; the binding and the Compose content are
        // rebuilt by onCreateView and onViewCreated when the fragment is recreated.
        super.onSaveInstanceState(saveState)
    }

    private fun openAccountDetail() {
        // The navigation flag is cleared before the intent is built and the activity is launched.
        NavigationItemLookup.setNavigationFlag(false)
        // requireActivity throws if the fragment is detached, and the cast throws
        // ClassCastException if the host activity is not an IFSActivityController.
        val intent = Intent(requireActivity() as IFSActivityController, AccountDetailActivity::class.java)
        // router is lateinit and must be assigned before any button is tapped, or this line
        // throws. shouldFinish = true closes the hosting activity, so Back does not
        // return to this confirmation.
        AccountsLauncher.launchWithOptions(router, activity, intent, true, shouldFinish = true)
    }
}
