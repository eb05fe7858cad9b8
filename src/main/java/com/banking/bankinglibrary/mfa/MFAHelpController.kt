/*
 * Shows a help screen for users who cannot reach their MFA contact options. It has a heading, a
 * support sentence whose phone number or fallback label is clickable, and a bottom button that
 * opens MFAVerifyOTPController. The support number is read from FISpecificConfiguration through
 * ConfigManager. It is then formatted for the device's country and inserted into the
 * mfa_support_text format string. onCreate reuses the edit/add options layout and places
 * HelpScreen in its compose_view. Session timeout and back-key handling follow the same steps as
 * MFAEditOptionsController.
 */
package com.banking.bankinglibrary.mfa

import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.utils.Utils
import config.ConfigManager
import databinding.MfaEditAddOptionsControllerBinding
import app.session2.AppSession
import config.AppConfig
import unnamed.ClickableBodyText
import unnamed.MUITheme
import unnamed.SpacingTokens
import vault.VaultProvider
import java.util.Locale

class MFAHelpController : IFSActivityController() {

  lateinit var mfaOptionsControllerBinding: MfaEditAddOptionsControllerBinding

  @Composable
  fun HelpScreen() {
    // Captured once so that the button's click lambda can build its Intent with it.
    val context = applicationContext
    Column(
      modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
        .padding(SpacingTokens.medium),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "What if I can\u2019t access these options?",
        modifier = Modifier
          .padding(bottom = SpacingTokens.medium),
        style = MaterialTheme.typography.h4
      )

      // Read inside the composable without remember, so the config is fetched again each time
      // HelpScreen recomposes.
      val phoneConfig =
        ConfigManager.getConfig(FISpecificConfiguration::class.java)
      val callCustomerLabel = phoneConfig.phone.phoneNumber
      // An empty or null number uses the "Customer Support." label. Otherwise formatNumber formats
      // the digits for the device's country code, and if it returns null because the number cannot
      // be parsed, the raw configured value is used.
      val formattedLabel: String = if (!TextUtils.isEmpty(callCustomerLabel)) {
        PhoneNumberUtils.formatNumber(
          callCustomerLabel,
          Locale.getDefault().country
        ) ?: callCustomerLabel.toString()
      } else {
        "Customer Support."
      }
      // The string resource is a format pattern whose placeholder receives formattedLabel. The
      // same label is then passed to ClickableBodyText as the text to make clickable.
      val clickableText = getString(R.string.mfa_support_text)
      val contactText =
        String.format(clickableText, formattedLabel)
      ClickableBodyText(
        contactText,
        formattedLabel,
        true,
        formattedLabel,
        context = applicationContext
      )

      // A weight of 1 takes up the height left in the full-size column, which pushes the button to
      // the bottom of the screen.
      Spacer(
        modifier = Modifier
          .weight(1F)
      )

      // Opens the OTP verification screen with mfaContactActionId set to an empty string rather
      // than to a contact option's id.
      Button(
        onClick = {
          val intent = Intent(context, MFAVerifyOTPController::class.java)
          intent.putExtra("mfaContactActionId", "")
          startActivity(intent)
        },
        colors = ButtonDefaults.buttonColors(
          backgroundColor = MaterialTheme.colors.primary
        ),
        shape = MaterialTheme.shapes.small,
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = SpacingTokens.medium)
      ) {
        Text(
          text = stringResource(R.string.mfa_enter_support_code),
          style = MaterialTheme.typography.button
        )
      }
    }
  }

  /**
   * The same teardown order as the edit controller: the stores are cleared first, then the timeout
   * flag is set, then redirectToLogin is called.
   */
  override fun onSessionTimeout(sessionType: Int) {
    VaultProvider.removeAllAuthTokens()
    AppSession.getInstance().reset()
    AppConfig.update(null)
    sessionTimedOut = true
    super.redirectToLogin()
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mfaOptionsControllerBinding = MfaEditAddOptionsControllerBinding.inflate(layoutInflater)
    attachView(mfaOptionsControllerBinding.root, false)
    actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_help_screen_title))
    // Found after attachView for the same reason as in the edit controller: compose_view belongs
    // to the layout that was just attached.
    val composeView = findViewById<ComposeView>(R.id.compose_view)
    composeView.setContent {
      MUITheme {
        HelpScreen()
      }
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // Back finishes the activity and returns false; every other key goes to the base handler.
    if (event.keyCode == KeyEvent.KEYCODE_BACK) {
      finish()
      return false
    }
    return super.onKeyDown(keyCode, event)
  }
}
