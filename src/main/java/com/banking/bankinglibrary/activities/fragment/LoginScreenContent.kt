/*
 * Builds the login screen as a composable lambda object. A Box layers an optional
 * message-of-the-day banner over a vertically scrolling Column, which holds a flat top bar with a
 * back icon, a white rounded card with the login form and branding, and a Locations/More row.
 * Field values and flags are read from state holders on LoginFragment. Each user event goes to a
 * small action object built around that fragment. The banner opens and closes the caller's
 * ModalBottomSheetState through the given coroutine scope.
 */
package com.banking.bankinglibrary.activities.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.login.BrandingLayout
import com.banking.bankinglibrary.login.ForgotUserNameOrPasswordRow
import com.banking.bankinglibrary.login.LoginPageActionButtonRow
import com.banking.bankinglibrary.login.ButtonRow
import com.banking.bankinglibrary.login.MessageOfTheDayBanner
import com.banking.bankinglibrary.login.PasswordTextField
import com.banking.bankinglibrary.login.SwitchRow
import com.banking.bankinglibrary.login.UsernameTextField
import com.banking.bankinglibrary.login.sideMarginForTabletLandscape
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.BrandingLogoProvider
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the login screen: the scrollable login form, the bottom navigation
 * and the optional message of the day.
 */
@Suppress("DEPRECATION")
internal class LoginScreenContent(
    private val scrollState: ScrollState,
    private val fragment: LoginFragment,
    private val messageOfTheDayDetail: String,
    private val messageOfTheDayTitle: String,
    private val isMoreItemPresent: Boolean,
    private val usernameLabelText: String,
    private val loginConfig: LoginPageConfiguration?,
    private val passwordLabelText: String,
    private val rememberMeEnabled: Boolean?,
    private val rememberMeLabelText: String,
    private val forgotLoginLabelText: String,
    private val loginButtonLabelText: String,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : @Composable (Composer?, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer?, changed: Int) {
        // When the changed flags masked with 0xb equal 2 and the composer can skip, the previous
        // output is kept. For example, changed 6 gives 6 and 0xb = 2, which skips, while changed 3
        // gives 3 and renders; a null composer counts as skipping.
        if ((changed and 0xb) == 2 && (composer?.skipping ?: true)) {
            composer?.skipToGroupEnd()
        } else {
            // Box draws later children on top of earlier ones, so the banner below is layered over
            // the scrolling column.
            Box {
                // The scroll position lives in the caller's scrollState, so it survives recreating
                // this object. Gaps of 24 dp separate the top bar, the card and the bottom row.
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.Top),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The surface colour and zero elevation keep the bar flat. The back icon is
                    // built by BackIconContent and invoked in place.
                    TopAppBar(
                        title = { /* Empty title - logo is shown in the card below */ },
                        navigationIcon = { BackIconContent(fragment)() },
                        backgroundColor = MaterialTheme.colors.surface,
                        elevation = 0.dp
                    )

                    // White card holding the login form
                    Box(
                        modifier = Modifier
                            .offset(y = 0.dp)
                            .fillMaxWidth()
                            .padding(
                                start = sideMarginForTabletLandscape(24.dp),
                                top = dimensionResource(R.dimen.modern_login_ui_tablet_padding),
                                end = sideMarginForTabletLandscape(24.dp),
                                bottom = 0.dp
                            )
                            .background(Color.White, RoundedCornerShape(12.dp)),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        // Padding of 24 dp at the sides and 32 dp at top and bottom keeps the form
                        // inside the card's rounded edge. The card's own outer margin comes from
                        // sideMarginForTabletLandscape.
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 24.dp, vertical = 32.dp)
                                .background(Color.White),
                            verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.Top),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The header logo spans the card width at a fixed 42 dp height and is
                            // centred even though the column aligns children to Start.
                            Image(
                                painter = painterResource(R.drawable.icon_login_header_logo),
                                contentDescription = "Logo",
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .fillMaxWidth()
                                    .height(42.dp)
                            )

                            // The fragment draws its own block here, between the logo and the
                            // username field, inside this column's 24 dp spacing.
                            fragment.renderFdicLayout()

                            // The field shows fragment.usernameState rather than its own text, so
                            // input appears only as that state changes. Key events go to
                            // HandleBackspaceAction. chooseUserSheetState decides whether the
                            // switch-user button is shown.
                            UsernameTextField(
                                modifier = Modifier
                                    .onKeyEvent(HandleBackspaceAction(fragment)),
                                value = fragment.usernameState.value,
                                onValueChange = UsernameChangeAction(fragment),
                                labelText = usernameLabelText,
                                showSwitchUserButton = fragment.chooseUserSheetState.value,
                                onSwitchUserClicked = OpenChooseUserAction(fragment)
                            )

                            // onPreviewKeyEvent gives PasswordKeyEventAction each key press before
                            // the field handles it. The password is visible only when
                            // maskedUsernameState is exactly "VISIBLE", so any other value,
                            // including other letter case, masks it. Without a login
                            // configuration, showPasswordEnabled is null.
                            PasswordTextField(
                                modifier = Modifier
                                    .onPreviewKeyEvent(PasswordKeyEventAction(fragment)),
                                value = fragment.passwordState.value,
                                labelText = passwordLabelText,
                                showPasswordEnabled = loginConfig?.isShowPasswordEnabled,
                                isPasswordVisible = fragment.maskedUsernameState.value == "VISIBLE",
                                onTogglePassword = TogglePasswordAction(fragment),
                                onValueChange = PasswordChangeAction(fragment),
                                onDone = SubmitFromPasswordAction(fragment)
                            )

                            // Comparing with true turns a null rememberMeEnabled into false, so
                            // only an explicit true enables remember-me.
                            SwitchRow(
                                isRememberMeEnabled = rememberMeEnabled == true,
                                isChecked = fragment.rememberMeState.value,
                                labelText = rememberMeLabelText,
                                onCheckedChange = RememberMeChangeAction(fragment)
                            )

                            // Without a login configuration the link gets an empty lambda and a
                            // click does nothing. Otherwise ForgotPasswordAction receives the
                            // non-null configuration.
                            ForgotUserNameOrPasswordRow(
                                labelText = forgotLoginLabelText,
                                onClick = loginConfig?.let { ForgotPasswordAction(fragment, it) } ?: {}
                            )

                            // Biometric availability is read from rememberMeEnabledState.
                            // requireActivity throws IllegalStateException if the fragment is not
                            // attached to an activity when this recomposes.
                            ButtonRow(
                                loginButtonText = loginButtonLabelText,
                                onLoginClicked = SubmitLoginAction(fragment),
                                isBiometricAvailable = fragment.rememberMeEnabledState.value,
                                fragmentActivity = fragment.requireActivity(),
                                onBiometricUpdate = BiometricUpdateAction(fragment)
                            )

                            // getBrandingLogos is called once for each logo on every
                            // recomposition.
                            BrandingLayout(
                                darkThemeLogoText = BrandingLogoProvider.getBrandingLogos().getDarkLogo(),
                                lightThemeLogoText = BrandingLogoProvider.getBrandingLogos().getLightLogo()
                            )
                        }
                    }

                    // Bottom navigation with the Locations and More entries
                    LoginPageActionButtonRow(
                        locationLabel = Utils.getUnsecureNavigationLabel(StaticNavigationItem.LOCATIONS.id),
                        moreLabel = Utils.getStringResource(R.string.navigation_more),
                        onLocationClicked = LocationsNavigationAction(this@Column, fragment),
                        onMoreClicked = MoreOptionsAction(fragment),
                        isMoreItemPresent = isMoreItemPresent
                    )
                }

                // Message of the day, shown only while it has not been dismissed and has details
                if (fragment.showLoginMessageState.value && messageOfTheDayDetail.isNotEmpty()) {
                    // Tapping the message shows the bottom sheet. ModalBottomSheetState show and
                    // hide are suspend functions, so both are launched in scope.
                    MessageOfTheDayBanner(
                        messageOfTheDayLabel = messageOfTheDayTitle,
                        onMessageClicked = { scope.launch { sheetState.show() } },
                        onCloseClicked = {
                            scope.launch {
                                // hide runs in a coroutine, so the flag and preference below are
                                // written before the sheet finishes hiding. Setting
                                // showLoginMessageState to false removes the banner on the next
                                // recomposition.
                                sheetState.hide()
                            }
                            fragment.showLoginMessageState.value = false
                            // Mark that user interacted with login message
                            SharedPrefs.putBoolean("isInteractedWithLoginMessage", true)
                        }
                    )
                }
            }
        }
    }
}
