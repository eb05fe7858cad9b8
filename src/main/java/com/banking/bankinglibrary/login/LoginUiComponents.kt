/*
 * Provides the Compose building blocks of a login flow and the pre-login screen that hosts some of
 * them. BasicTextFieldUnderlined is the shared base for the text inputs: both PasswordTextField
 * overloads and UsernameTextField configure it with their own visual transformation, trailing icon
 * and keyboard action, and each field carries its focus through one MutableInteractionSource.
 * MessageOfDayBottomSheet creates the sheet state and a coroutine scope and passes both to
 * PreLoginScreen, whose banner opens the sheet from a click. The remaining rows and buttons take
 * their labels and click callbacks from the caller, hold little or no state of their own, and
 * several compose nothing when their label is empty.
 */
package com.banking.bankinglibrary.login

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.epoxylogin.BiometricLoginFragment
import com.banking.bankinglibrary.utils.SharedPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.RowDivider
import unnamed.SpacingTokens
import unnamed.materialExtendedColors

/**
 * Underlined single-line text field built on BasicTextField with a Material decoration box, so its
 * label, underline and trailing icon react to focus and to the current value without the padding
 * and background of the stock TextField.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BasicTextFieldUnderlined(
    modifier: Modifier,
    value: String = "",
    onValueChange: (String) -> Unit = {},
    labelText: String = "Label",
    visualTransformation: VisualTransformation = VisualTransformation.None,
    readOnly: Boolean = false,
    trailingIcon: @Composable () -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    interactionSource: MutableInteractionSource = MutableInteractionSource()
) {
    // The same interactionSource goes to indicatorLine, BasicTextField and the decoration box, so
    // the underline color, the floating label and this flag all follow one focus state; a caller
    // that passes its own source shares that state with them.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The label color is computed here and given straight to Text, so it takes effect over the
    // label colors in textFieldColors: secondary while focused, grey otherwise.
    val labelTextColor =
        if (isFocused) MaterialTheme.colors.secondary else Color(0xFF5B5B5B)

    // The background and the disabled indicator are transparent, so of these colors only the
    // underline and the label change between focused and unfocused.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        focusedIndicatorColor = MaterialTheme.colors.secondary,
        unfocusedIndicatorColor = Color(0xFF919191),
        disabledIndicatorColor = Color.Transparent,
        focusedLabelColor = MaterialTheme.colors.secondary,
        unfocusedLabelColor = Color(0xFF5B5B5B)
    )

    // BasicTextField draws no label or underline itself; the decoration box adds the label and
    // trailing icon around innerTextField and is given the same value, visualTransformation and
    // interactionSource so the label floats according to the shown text and the focus.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = with(TextFieldDefaults) {
            // Both line thicknesses are 2.dp, so focusing changes only the underline color, never
            // its height; the line is added to the caller's modifier before the width and height
            // modifiers.
            modifier.indicatorLine(
                enabled = true,
                isError = false,
                interactionSource = interactionSource,
                colors = textFieldColors,
                focusedIndicatorLineThickness = 2.dp,
                unfocusedIndicatorLineThickness = 2.dp
            )
        }
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(0.dp),
        enabled = true,
        readOnly = readOnly,
        textStyle = MaterialTheme.typography.body1.copy(color = Color(0xFF212121)),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = value,
                innerTextField = { innerTextField() },
                enabled = true,
                singleLine = true,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                label = { Text(text = labelText, color = labelTextColor) },
                trailingIcon = trailingIcon,
                colors = textFieldColors
            )
        }
    )
}

/**
 * Login action row; when biometrics are available it shows a biometric fragment in a bordered box
 * to the left of the login button, and reports that fragment's visibility through
 * onBiometricUpdate.
 */
@Composable
fun ButtonRow(
    loginButtonText: String = "Login",
    onLoginClicked: () -> Unit = {},
    isBiometricAvailable: Boolean = true,
    fragmentActivity: FragmentActivity,
    onBiometricUpdate: (Boolean) -> Unit
) {
    // IntrinsicSize.Max height together with fillMaxHeight on both children makes the biometric
    // box and the login button as tall as the taller of the two.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(top = 0.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The start padding is 0.dp unless the biometric box is shown; in that case the box's end
        // padding and this start padding are both SpacingTokens.large, so the two equal-weight
        // halves are split by twice that gap, and without the box the login button alone fills the
        // row.
        var loginButtonStartPadding = 0.dp
        if (isBiometricAvailable) {
            loginButtonStartPadding = SpacingTokens.large
            // Takes weight 1f like the login button, so each gets half the row width, with a
            // half-alpha border in the button color.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(start = 0.dp, end = SpacingTokens.large)
                    .border(
                        1.dp,
                        MaterialTheme.materialExtendedColors.buttonColor.copy(alpha = 0.5f),
                        RoundedCornerShape(SpacingTokens.large)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The AndroidView factory runs when the view is first created, so the container
                // and the fragment are built there and are not rebuilt on each recomposition.
                AndroidView({ context ->
                    val fragParentView = FragmentContainerView(context).apply {
                        // The container gets the fixed resource id biometric_login_fragment_id,
                        // and attachFragment places the fragment by that id.
                        id = R.id.biometric_login_fragment_id
                    }
                    // fragmentActivity must implement IFSActivityController, otherwise the cast
                    // before attachFragment throws a ClassCastException.
                    val biometricLoginFragment = BiometricLoginFragment()
                    biometricLoginFragment.setVisibilityListener(object : BiometricLoginFragment.LoginVisibilityListener {
                        // Every visibility change the fragment reports is forwarded unchanged to
                        // onBiometricUpdate.
                        override fun onVisibilityChanged(isVisible: Boolean) = onBiometricUpdate(isVisible)
                    })
                    (fragmentActivity as IFSActivityController).attachFragment(
                        biometricLoginFragment,
                        fragParentView.id
                    )
                    // The factory returns the container as the hosted view; the fragment goes into
                    // it through the activity rather than through Compose.
                    fragParentView
                })
            }
        }
        // Weight 1f gives the button the full row when the biometric box is absent, and half of it
        // otherwise.
        Button(
            onClick = onLoginClicked,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = loginButtonStartPadding, end = 0.dp),
            shape = RoundedCornerShape(SpacingTokens.large),
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.materialExtendedColors.buttonColor)
        ) {
            Text(
                text = loginButtonText,
                color = MaterialTheme.materialExtendedColors.buttonTextColor,
                style = MaterialTheme.typography.button
            )
        }
    }
}

/**
 * White button with an icon stacked above centered text; it fills whatever width and height its
 * parent gives it, so in LoginPageActionButtonRow the weight and the intrinsic row height set its
 * size.
 */
@Composable
fun ButtonWithIconOnTop(
    modifier: Modifier = Modifier,
    onclick: () -> Unit = {},
    imageVector: ImageVector = Icons.Default.LocationOn,
    buttonText: String = "Text"
) {
    Button(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        onClick = onclick,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
    ) {
        // spacedBy(SpacingTokens.large, CenterVertically) keeps a fixed gap between icon and text
        // and centers the pair when the button is taller than its content.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.large, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon has no content description, so accessibility services read only the button
            // text.
            Icon(
                imageVector,
                contentDescription = null,
                modifier = Modifier.size(SpacingTokens.mediumLarge),
                tint = Color(0xFF757575)
            )
            Text(
                text = buttonText,
                style = MaterialTheme.typography.button.copy(
                    color = Color(0xFF5B5B5B),
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}

/**
 * Underlined text row in the secondary color that runs onClick when the row is tapped.
 */
@Composable
fun ForgotUserNameOrPasswordRow(
    labelText: String = "Forgot username or password?",
    onClick: () -> Unit = {}
) {
    // An empty label returns before any layout, so no empty clickable area is left in the parent.
    if (labelText.isEmpty()) return

    // The click handler is on the row, so the whole row is the touch target and not just the text
    // glyphs.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = labelText,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.h5.copy(
                color = MaterialTheme.colors.secondary,
                textDecoration = TextDecoration.Underline
            )
        )
    }
}

/**
 * Centered caption row whose text is announced by accessibility services using accessibilityText.
 */
@Composable
fun InsuranceRow(text: String = "", accessibilityText: String = "") {
    // An empty text composes nothing, even when accessibilityText is not empty.
    if (text.isEmpty()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.semantics { contentDescription = accessibilityText },
            color = Color(0xFF5B5B5B),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption
        )
    }
}

/**
 * Row of one or two icon-over-text shortcut buttons, location and optionally more, with side
 * margins that widen in landscape.
 */
@Composable
fun LoginPageActionButtonRow(
    locationLabel: String = "Location",
    moreLabel: String = "More",
    onLocationClicked: () -> Unit = {},
    onMoreClicked: () -> Unit = {},
    isMoreItemPresent: Boolean = true
) {
    // IntrinsicSize.Max lets both buttons, which fill the height, match the taller one when their
    // labels wrap differently; the side margin is 24.dp in portrait and 192.dp in landscape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(
                start = sideMarginForTabletLandscape(24.dp),
                top = 0.dp,
                end = sideMarginForTabletLandscape(24.dp),
                bottom = 0.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(SpacingTokens.mediumLarge, Alignment.Start),
        verticalAlignment = Alignment.Top
    ) {
        // With weight 1f on each button, the location button takes the full width when the more
        // button is absent and half of it, minus the SpacingTokens.mediumLarge gap, when the more
        // button is shown.
        ButtonWithIconOnTop(
            modifier = Modifier.weight(1f),
            onclick = onLocationClicked,
            imageVector = Icons.Default.LocationOn,
            buttonText = locationLabel
        )
        if (isMoreItemPresent) {
            ButtonWithIconOnTop(
                modifier = Modifier.weight(1f),
                onclick = onMoreClicked,
                imageVector = Icons.Default.MoreHoriz,
                buttonText = moreLabel
            )
        }
    }
}

/**
 * Wraps PreLoginScreen in a modal bottom sheet that holds the message of the day, and hands the
 * sheet state and a coroutine scope down so the screen's banner can open the sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MessageOfDayBottomSheet(
    brandingLoginImage: ImageBitmap? = null,
    signupButtonLabel: String = "Sign Up",
    isSignUpAvailable: Boolean = true,
    loginButtonLabel: String = "Login",
    messageOfTheDayTitle: String = "Message of the Day",
    messageOfTheDayDetail: String = "Details: Message of the Day",
    signUpButtonClicked: () -> Unit = {},
    loginButtonClicked: () -> Unit = {}
) {
    // The sheet starts hidden, and because skipHalfExpanded is true, show() opens it fully without
    // stopping halfway.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // show() is a suspend function, so the banner's click needs a coroutine scope tied to this
    // composition to call it.
    val scope = rememberCoroutineScope()
    // Only the emptiness of the detail reaches PreLoginScreen; the screen uses it to hide the
    // banner when the sheet would have no detail text to show.
    val isMessageOfTheDayDetailEmpty = messageOfTheDayDetail.isEmpty()

    // The sheet content is composed even while hidden: the title, a divider, then the detail text,
    // all black on the sheet's rounded-top shape.
    ModalBottomSheetLayout(
        sheetContent = {
            Column {
                Text(
                    text = messageOfTheDayTitle,
                    modifier = Modifier.padding(SpacingTokens.medium),
                    color = Color.Black,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.body1
                )
                RowDivider()
                Text(
                    text = messageOfTheDayDetail,
                    modifier = Modifier.padding(SpacingTokens.medium),
                    color = Color.Black,
                    style = MaterialTheme.typography.body1
                )
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(
            topStart = SpacingTokens.large,
            topEnd = SpacingTokens.large,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        )
    ) {
        // The arguments are positional and must follow PreLoginScreen's parameter order exactly,
        // with sheetState and scope last.
        PreLoginScreen(
            brandingLoginImage,
            signupButtonLabel,
            isSignUpAvailable,
            loginButtonLabel,
            messageOfTheDayTitle,
            isMessageOfTheDayDetailEmpty,
            signUpButtonClicked,
            loginButtonClicked,
            sheetState,
            scope
        )
    }
}

/**
 * Info-colored banner with an info icon, a tappable message with an underlined Details suffix, and
 * a close button, each reporting through its own callback.
 */
@Composable
fun MessageOfTheDayBanner(
    messageOfTheDayLabel: String = "Message of the Day",
    onCloseClicked: () -> Unit = {},
    onMessageClicked: () -> Unit = {}
) {
    // The label is followed by a space and an underlined Details, so a label of Notice is shown as
    // Notice Details with only Details underlined.
    val messageOfDayText = buildAnnotatedString {
        append("$messageOfTheDayLabel ")
        withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
            append("Details")
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.materialExtendedColors.infoColor)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The info icon and the close button are aligned to the top, so they stay level with the
        // first line when the message wraps over several lines.
        Icon(
            Icons.Default.Info,
            contentDescription = null,
            modifier = Modifier
                .padding(top = 4.dp, end = 12.dp)
                .align(Alignment.Top),
            tint = Color.White
        )
        // Only this weighted column is clickable, so a tap on the icon or the close button does
        // not trigger onMessageClicked.
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable { onMessageClicked() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = messageOfDayText,
                color = Color.White,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.h5
            )
        }
        // The close button is limited to 32.dp so that the banner row stays compact.
        IconButton(
            onClick = { onCloseClicked() },
            modifier = Modifier
                .size(32.dp)
                .align(Alignment.Top)
        ) {
            Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
        }
    }
}

/**
 * Password field that keeps its show-password state itself; use the overload with
 * isPasswordVisible and onTogglePassword when the caller must own that state.
 */
@Composable
fun PasswordTextField(
    modifier: Modifier,
    value: String = "",
    labelText: String = "Password",
    showPasswordEnabled: Boolean? = true,
    onValueChange: (String) -> Unit = {},
    onDone: () -> Unit = {}
) {
    // rememberSaveable keeps the visibility choice across configuration changes such as rotation,
    // and it starts hidden every time the field first enters composition.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // The transformation is rebuilt on every recomposition from passwordVisible, so a tap on the
    // toggle switches between masked and plain text right away.
    val visualTransformation =
        if (passwordVisible)
            VisualTransformation.None
        else
            PasswordVisualTransformation()
    // The focus manager is read here because KeyboardActions runs outside composition, where the
    // local cannot be read.
    val focusManager = LocalFocusManager.current

    BasicTextFieldUnderlined(
        modifier = modifier,
        value = value,
        onValueChange = onValueChange,
        labelText = labelText,
        visualTransformation = visualTransformation,
        trailingIcon = {
            if (showPasswordEnabled == true) {
                // The toggle only flips local state; the icon shows VisibilityOff while the text
                // is visible and Visibility while it is masked.
                IconButton(onClick = { passwordVisible = !passwordVisible }) {
                    Icon(
                        imageVector = if (passwordVisible) {
                            Icons.Default.VisibilityOff
                        } else {
                            Icons.Default.Visibility
                        },
                        contentDescription = null
                    )
                }
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            focusManager.clearFocus()
            onDone()
        }),
        interactionSource = interactionSource
    )
}

/**
 * Stateless variant of PasswordTextField: visibility comes from isPasswordVisible and the toggle
 * icon calls onTogglePassword, so the caller must flip the value for anything to change.
 */
@Composable
fun PasswordTextField(
    modifier: Modifier,
    value: String = "",
    labelText: String = "Password",
    showPasswordEnabled: Boolean? = true,
    isPasswordVisible: Boolean,
    onTogglePassword: () -> Unit,
    onValueChange: (String) -> Unit = {},
    onDone: () -> Unit = {}
) {
    // Remembered so that the focus state tracked by BasicTextFieldUnderlined survives
    // recompositions of this field.
    val interactionSource = remember { MutableInteractionSource() }
    val visualTransformation =
        if (isPasswordVisible)
            VisualTransformation.None
        else
            PasswordVisualTransformation()
    val focusManager = LocalFocusManager.current

    BasicTextFieldUnderlined(
        modifier = modifier,
        value = value,
        onValueChange = onValueChange,
        labelText = labelText,
        visualTransformation = visualTransformation,
        trailingIcon = {
            if (showPasswordEnabled == true) {
                // The icon is composed only when showPasswordEnabled is exactly true; null and
                // false both hide it.
                IconButton(onClick = onTogglePassword) {
                    Icon(
                        imageVector = if (isPasswordVisible) {
                            Icons.Default.VisibilityOff
                        } else {
                            Icons.Default.Visibility
                        },
                        contentDescription = null
                    )
                }
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            focusManager.clearFocus()
            onDone()
        }),
        interactionSource = interactionSource
    )
}

/**
 * Full-screen pre-login layout: a branding area on top, an optional message-of-the-day banner, and
 * a white bottom panel with the logo, an optional sign-up button and a login button.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PreLoginScreen(
    brandingLoginImage: ImageBitmap? = null,
    signupButtonLabel: String = "Sign Up",
    isSignUpAvailable: Boolean = true,
    loginButtonLabel: String = "Login",
    messageOfTheDayTitle: String = "Message of the Day",
    isMessageOfTheDayDetailEmpty: Boolean = false,
    signUpButtonClicked: () -> Unit = {},
    loginButtonClicked: () -> Unit = {},
    bottomSheetState: ModalBottomSheetState,
    scope: CoroutineScope
) {
    // The banner starts visible unless the isInteractedWithLoginMessage preference is set; the
    // flag is held with remember, so closing the banner hides it only while this composable stays
    // in composition.
    var isMessageOfDayBannerVisible by remember {
        mutableStateOf(!SharedPrefs.get("isInteractedWithLoginMessage"))
    }

    // The side padding is 0.dp in portrait and 192.dp in landscape, and it applies to every child,
    // including the background area and the bottom panel.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.secondary)
            .padding(horizontal = sideMarginForTabletLandscape())
    ) {
        // The background box and the branding image are both placed between the top of the parent
        // and the top of the login section, so their height is whatever space the panel leaves.
        val (backgroundRef, brandingImageRef, loginSectionRef) = createRefs()

        // Shows the splash icon centered in the space above the panel and acts as the fallback
        // when there is no branding image.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .constrainAs(backgroundRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(loginSectionRef.top)
                }
                .background(MaterialTheme.colors.secondary)
        ) {
            Image(
                painter = painterResource(R.drawable.icon_splash),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // The branding image is composed after the background, so when present it draws over the
        // splash icon; ContentScale.Crop fills the height and crops any excess.
        if (brandingLoginImage != null) {
            Image(
                bitmap = brandingLoginImage,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .constrainAs(brandingImageRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(loginSectionRef.top)
                    },
                contentScale = ContentScale.Crop
            )
        }

        // The banner needs both the remembered visibility flag and a non-empty detail; tapping the
        // message hides the banner and then opens the sheet in the given scope.
        if (isMessageOfDayBannerVisible && !isMessageOfTheDayDetailEmpty) {
            MessageOfTheDayBanner(
                messageOfTheDayLabel = messageOfTheDayTitle,
                onCloseClicked = { isMessageOfDayBannerVisible = false },
                onMessageClicked = {
                    isMessageOfDayBannerVisible = false
                    scope.launch { bottomSheetState.show() }
                }
            )
        }

        // The panel is linked only to the bottom of the parent and wraps its height, so its
        // content decides how far up it reaches and how much room is left above it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .constrainAs(loginSectionRef) {
                    bottom.linkTo(parent.bottom)
                }
                .background(
                    Color.White,
                    RoundedCornerShape(
                        topStart = SpacingTokens.large,
                        topEnd = SpacingTokens.large,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                )
                .padding(vertical = SpacingTokens.mediumLarge),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header logo has a fixed height of 42.dp and fills the width between its
            // SpacingTokens.medium side paddings.
            Image(
                painter = painterResource(R.drawable.icon_login_header_logo),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = SpacingTokens.medium)
                    .fillMaxWidth()
                    .height(42.dp)
            )
            // When sign-up is unavailable, only the logo and the login button remain, still spaced
            // by SpacingTokens.medium and centered.
            if (isSignUpAvailable) {
                OutlinedButton(
                    onClick = signUpButtonClicked,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = SpacingTokens.mediumLarge),
                    shape = MaterialTheme.shapes.small,
                    border = BorderStroke(1.dp, MaterialTheme.materialExtendedColors.buttonColor),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = MaterialTheme.materialExtendedColors.buttonColor
                    )
                ) {
                    Text(text = signupButtonLabel)
                }
            }
            // The login button uses the filled button color, while sign-up is outlined in the same
            // color, which sets the two actions apart.
            Button(
                onClick = loginButtonClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = SpacingTokens.mediumLarge),
                shape = RoundedCornerShape(SpacingTokens.large),
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.materialExtendedColors.buttonColor)
            ) {
                Text(text = loginButtonLabel)
            }
        }
    }
}

/**
 * Remember-me switch followed by its label, with the label text carried on the switch for
 * accessibility.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SwitchRow(
    isRememberMeEnabled: Boolean = true,
    isChecked: Boolean = false,
    labelText: String = "Remember me",
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // Nothing is composed when the feature is off or the label is empty, so the caller does not
    // have to check either one.
    if (!isRememberMeEnabled || labelText.isEmpty()) return
    Row(
        modifier = Modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A check icon appears in the thumb only while the switch is on; a null thumbContent
        // leaves the thumb empty.
        val thumbContent: (@Composable () -> Unit)? = if (isChecked) {
            { Icon(Icons.Default.Check, contentDescription = null) }
        } else {
            null
        }
        // The switch reports every change through onCheckedChange but does not store the new
        // value, so isChecked must be updated by the caller for the switch to move.
        Switch(
            checked = isChecked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier
                .width(34.dp)
                .height(SpacingTokens.mediumLarge)
                .padding(start = 18.dp)
                .semantics(mergeDescendants = true) {
                    // mergeDescendants with the label as contentDescription and the Switch role
                    // makes the control announce itself as a labelled switch, together with its
                    // checked state.
                    contentDescription = labelText
                    role = Role.Switch
                },
            thumbContent = thumbContent,
            colors = SwitchDefaults.colors(
                checkedTrackColor = MaterialTheme.colors.secondary,
                uncheckedThumbColor = Color(0xFF5B5B5B),
                uncheckedTrackColor = Color.Transparent,
                uncheckedBorderColor = Color(0xFF5B5B5B)
            )
        )
        // A fixed SpacingTokens.mediumLarge gap separates the switch from its visible label.
        Spacer(modifier = Modifier.width(SpacingTokens.mediumLarge))
        // The switch already announces the label, so the text itself is hidden from accessibility
        Text(
            text = labelText,
            modifier = Modifier
                .wrapContentHeight()
                .semantics { invisibleToUser() },
            color = Color(0xFF212121),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5
        )
    }
}

/**
 * Username field with an optional clear or switch-user icon; Next on the keyboard moves focus
 * downward.
 */
@Composable
fun UsernameTextField(
    modifier: Modifier,
    value: String = "",
    onValueChange: (String) -> Unit = {},
    labelText: String = "Label",
    showSwitchUserButton: Boolean? = true,
    onSwitchUserClicked: () -> Unit = {},
    readOnly: Boolean = false
) {
    // The focus manager is read during composition so that the onNext action can use it later.
    val localFocusManager = LocalFocusManager.current
    // Remembered so that the focus flag read below and the field share one interaction source
    // across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Focus picks the transformation: raw text while the field is focused,
    // LoginMaskTransformation otherwise.
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Focus switches the transformation on every change, so the value shown changes as soon as the
    // field gains or loses focus, while the stored value stays the same.
    BasicTextFieldUnderlined(
        modifier = modifier,
        value = value,
        onValueChange = onValueChange,
        labelText = labelText,
        visualTransformation = if (isFocused) VisualTransformation.None else LoginMaskTransformation(),
        readOnly = readOnly,
        trailingIcon = {
            if (showSwitchUserButton == true) {
                // The icon is shown only when showSwitchUserButton is exactly true, and a tap on
                // it runs onSwitchUserClicked.
                IconButton(onClick = onSwitchUserClicked) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Next
        ),
        keyboardActions = KeyboardActions(onNext = {
            localFocusManager.moveFocus(FocusDirection.Down)
        }),
        interactionSource = interactionSource
    )
}

/** The username field as the profile linking screen lays it out. */
@Composable
fun usernameTextField(modifier: Modifier, value: String, onValueChange: (String) -> Unit, labelText: String,
    showSwitchUserButton: Boolean, readOnly: Boolean) =
    UsernameTextField(modifier, value, onValueChange, labelText, showSwitchUserButton, readOnly = readOnly)

/** The password field as the profile linking screen lays it out; the keyboard's action ([nextString]) runs [onNext]. */
@Composable
fun passwordTextField(modifier: Modifier, password: String, label: String, nextString: Boolean,
    onValueChange: (String) -> Unit, onNext: () -> Unit) =
    PasswordTextField(modifier, password, label, onValueChange = onValueChange, onDone = onNext)

// Uses a fixed wide side margin in landscape orientation
@Composable
fun sideMarginForTabletLandscape(marginValue: Dp = 0.dp): Dp {
    // Returns marginValue in portrait and 192.dp in landscape: for example, passing 24.dp gives
    // 24.dp when upright and 192.dp when turned sideways, and the default 0.dp gives 0.dp when
    // upright.
    val landscape =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // The check uses only the orientation, so any device in landscape gets the wide margin,
    // whatever its screen size.
    var padding = marginValue
    if (landscape) {
        padding = 192.dp
    }
    // Because LocalConfiguration is read, callers recompose and pick up the new margin when the
    // orientation changes.
    return padding
}
