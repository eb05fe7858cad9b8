/*
 * Shows a Compose screen that lists the user's MFA contact options and opens
 * MFAConfirmAddOrEditOptionController in edit mode when a row's edit action fires. onCreate
 * inflates the shared add/edit layout, attaches it, then fills its compose_view with
 * editOptionsScreen, which is fed by getEditContactOptions(). On session timeout, tokens, session
 * and config are cleared before the redirect to login, and the back key finishes the activity.
 */
package com.banking.bankinglibrary.mfa

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import dagger.hilt.android.AndroidEntryPoint
import databinding.MfaEditAddOptionsControllerBinding
import app.session2.AppSession
import unnamed.BodyText
import unnamed.ContactAction
import unnamed.ContactActionType
import unnamed.MFAContactOptionRow
import unnamed.MUITheme
import unnamed.MFAContactOption as MfaContactOption
import unnamed.SpacingTokens
import config.AppConfig
import vault.VaultProvider

/**
 * Hilt entry point with an explicit base class, so the activity can receive injected members while
 * behaving as an IFSActivityController.
 */
@AndroidEntryPoint(IFSActivityController::class)
class MFAEditOptionsController : Hilt_MFAEditOptionsController() {

  /**
   * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
   */
  lateinit var mfaEditAddOptionsControllerBinding: MfaEditAddOptionsControllerBinding

  @Composable
  fun editOptionsScreen(mfaEditContactOptions: List<MfaContactOption>) {
    Box(
      modifier = Modifier
        .fillMaxSize()
    ) {
      // Vertical scrolling keeps long option lists reachable; an empty list leaves only the
      // heading and spacers.
      Column(
        Modifier
          .fillMaxSize()
          .verticalScroll(rememberScrollState())
          .background(Color.White)
          .padding(all = SpacingTokens.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        Spacer(modifier = Modifier.size(SpacingTokens.medium))
        BodyText(text = "Select a phone number or email to edit:")
        Spacer(modifier = Modifier.size(SpacingTokens.medium))
        // Each row gets its own callback that closes over its contactOption; only Edit actions
        // start an activity, and any other action type is ignored.
        mfaEditContactOptions.forEach { contactOption ->
          MFAContactOptionRow(contactOption, {action: ContactAction ->
          if(action.type == ContactActionType.Edit){
            // The extras carry the chosen option's info and the flow type "EDIT" to the confirm
            // screen.
            val intent = Intent(applicationContext, MFAConfirmAddOrEditOptionController::class.java)
            intent.putExtra("mfaContactActionInfo", contactOption.info)
            intent.putExtra("mfaFlowType", "EDIT")
            startActivity(intent)
          }
        })
          Spacer(modifier = Modifier.size(SpacingTokens.medium))
        }
      }
    }
  }

  /**
   * Credentials, session and config are wiped and the flag is set before redirectToLogin runs, so
   * all of this is already in place when the login flow starts.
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
    mfaEditAddOptionsControllerBinding = MfaEditAddOptionsControllerBinding.inflate(layoutInflater)
    attachView(mfaEditAddOptionsControllerBinding.root, false)
    actionBarWrapper.setTitle("Edit security information")
    // Looked up only after attachView, because compose_view is part of the inflated layout and can
    // be found only once that layout is attached.
    val composeView = findViewById<ComposeView>(R.id.compose_view)
    composeView.setContent {
      MUITheme {
        editOptionsScreen(getEditContactOptions())
      }
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // Back finishes this screen and returns false without calling super; other keys go to the base
    // handler. The check reads event.keyCode, not the keyCode parameter.
    if (event.keyCode == KeyEvent.KEYCODE_BACK) {
      finish()
      return false
    }
    return super.onKeyDown(keyCode, event)
  }
}
