/*
 * Shared Compose pieces for form and contact screens: text fields that recolor on focus, a
 * read-only country picker, a phone entry row, text with one tappable phone or link span, contact
 * action buttons, an alert dialog, a loading overlay and a two-choice radio group. Values come in
 * as parameters and user actions go out through callbacks, so callers hold the data.
 * TextFieldPrimary is the one exception: it keeps its own remembered text after the first
 * composition. CountryCodeButton builds on TextFieldPrimaryForBottomSheet, and ContactPhoneRow
 * combines it with TextFieldPrimary. The contact rows nest the same way: MFAContactOptionRow uses
 * ActionButtonsRow, which uses ActionButton.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.banking.bankinglibrary.R

@Composable
fun RowDivider() {
    // Full-width 1dp light gray line that callers place between stacked rows.
    Divider(
        modifier = Modifier.fillMaxWidth(),
        color = Color.LightGray,
        thickness = 1.dp
    )
}

@Composable
fun CountryCodeButton(
    modifier: Modifier = Modifier,
    countryCode: String,
    onClick: () -> Unit = {}
) {
    // The Box carries the click handler, and the inner field is created with enabled = false, so
    // it shows the code without taking typed input. The caller's modifier is passed to both the
    // Box and the inner field.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.TopStart)
            .clickable(onClick = onClick)
    ) {
        TextFieldPrimaryForBottomSheet(
            modifier = modifier,
            defaultText = countryCode,
            labelText = "Country",
            enabled = false
        )
        // The arrow sits over the field's right edge at 54% opacity. contentDescription is null
        // here, and the semantics block supplies the spoken label instead.
        Image(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .requiredSize(24.dp)
                .semantics { contentDescription = "Dropdown arrow to choose a country" },
            alpha = 0.54f
        )
    }
}

@Composable
fun TextFieldPrimary(
    modifier: Modifier = Modifier,
    defaultText: String = "",
    labelText: String = "Label",
    enabled: Boolean = true,
    keyboardType  : KeyboardType = KeyboardType.Text,
    keyboardImeAction : ImeAction  = ImeAction.Next,
    isPasswordField: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChange: (String) -> Unit,
) {
    // Holds a TextFieldValue (text plus selection) so the cursor position survives recomposition.
    // remember has no key, so defaultText only seeds the field on first composition and later
    // values passed by the caller are not shown.
    var text = remember { mutableStateOf(TextFieldValue(defaultText)) }
    // Starts false, so a password field opens masked; the trailing IconButton flips it.
    val isPasswordVisible = remember { mutableStateOf(false) }
    // The same interaction source is passed to the TextField below, which lets focus changes here
    // drive the border and label colors.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val borderColor = if (isFocused) MaterialTheme.colors.primary else Color(0xFF919191)
    val labelColor = if (isFocused) MaterialTheme.colors.primary else Color(0xFF5B5B5B)
    // The background and all indicator lines are transparent, so the only visible outline is the
    // border modifier, whose color follows focus.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )
    // The local state is set before the callback so the field shows the keystroke, and the caller
    // receives only the plain string. Password fields always get the Password keyboard, whatever
    // keyboardType was passed.
    TextField(
        value = text.value,
        onValueChange = {
            text.value = it
            onValueChange(it.text)
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(0.dp)
            .border(1.dp, borderColor, MaterialTheme.shapes.small),
        enabled = enabled,
        textStyle = MaterialTheme.typography.body2.copy(color = Color.Black),
        label = { Text(text = labelText, color = labelColor, style = MaterialTheme.typography.caption) },
        trailingIcon = {
            if (isPasswordField) {
                // Tapping changes isPasswordVisible, which swaps both this icon and the
                // visualTransformation chosen below.
                IconButton(
                    onClick = {
                        isPasswordVisible.value = !isPasswordVisible.value
                    }
                ) {
                    Icon(
                        imageVector = if (isPasswordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                        contentDescription = null
                    )
                }
            }
        },
        visualTransformation = if (isPasswordField && !isPasswordVisible.value) {
            // While a password is hidden, masking replaces the caller's transformation. For
            // example, with isPasswordField true, it is masked when visibility is false and uses
            // the caller's transformation (None by default) when visibility is true.
            PasswordVisualTransformation()
        } else {
            visualTransformation
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = if (isPasswordField) KeyboardType.Password else keyboardType,
            imeAction = keyboardImeAction
        ),
        singleLine = true,
        interactionSource = interactionSource,
        colors = textFieldColors
    )
}

@Composable
fun TextFieldPrimaryForBottomSheet(
    modifier: Modifier = Modifier,
    defaultText: String = "",
    labelText: String = "Label",
    enabled: Boolean = true,
    keyboardType  : KeyboardType = KeyboardType.Text,
) {
    // Unlike TextFieldPrimary, this field keeps no text state: the value is always defaultText and
    // edits are ignored. The field only changes when the caller passes new text. The ImeAction is
    // fixed to Done and the border uses a fixed 8dp corner.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val borderColor = if (isFocused) MaterialTheme.colors.primary else Color(0xFF919191)
    val labelColor = if (isFocused) MaterialTheme.colors.primary else Color(0xFF5B5B5B)
    val textFieldColors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )
    TextField(
            value = defaultText,
            onValueChange = {},
            modifier = modifier
                .fillMaxWidth()
                .padding(0.dp)
                .border(1.dp, borderColor, RoundedCornerShape(8.dp)),
            enabled = enabled,
            textStyle = MaterialTheme.typography.body2.copy(color = Color.Black),
            label = { Text(text = labelText, color = labelColor, style = MaterialTheme.typography.caption) },
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Done),
            singleLine = true,
            interactionSource = interactionSource,
            colors = textFieldColors
        )
}
@Composable
fun ClickableBodyText(
    text: String,
    clickableString: String,
    isPhoneNumber: Boolean,
    phoneNumber: String? = null,
    url: String? = null,
    textStyle: TextStyle? = null,
    context: Context
) {
    // Builds three parts: the text before the first occurrence of clickableString, the styled
    // clickable span, and the text after it. For example, "Call 555 now" with "555" gives "Call "
    // + [555] + " now". If clickableString is absent, both substring calls return the whole text,
    // so the result is text + clickableString + text.
    val annotatedString = buildAnnotatedString {
        append(text.substringBefore(clickableString))
        // The tag depends on isPhoneNumber and must match the tag queried in onClick. A null
        // phoneNumber or url becomes an empty annotation.
        pushStringAnnotation(
            tag = if (isPhoneNumber) "phone" else "url",
            annotation = if (isPhoneNumber) phoneNumber ?: "" else url ?: ""
        )
        withStyle(
            SpanStyle(
                color = MaterialTheme.colors.primary,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(clickableString)
        }
        // Closes the annotation so the trailing text does not respond to taps.
        pop()
        append(text.substringAfter(clickableString))
    }

    val style = textStyle ?: MaterialTheme.typography.body1

    // onClick receives the tapped character offset. Only annotations with the expected tag that
    // cover that offset are returned, so taps outside the span find nothing and do nothing.
    ClickableText(
        text = annotatedString,
        style = style,
        onClick = { offset ->
            if (isPhoneNumber) {
                annotatedString.getStringAnnotations("phone", offset, offset)
                    .firstOrNull()?.let { annotation ->
                        val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${annotation.item}"))
                        // NEW_TASK lets startActivity work when context is not an Activity, for
                        // example an application context.
                        dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(dialIntent)
                    }
            } else {
                annotatedString.getStringAnnotations("url", offset, offset)
                    .firstOrNull()?.let { annotation ->
                        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(annotation.item))
                        viewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(viewIntent)
                    }
            }
        }
    )
}
@Composable
fun ContactPhoneRow(countryCode: String, phoneNumber: String, onPhoneChange: (String) -> Unit, isRemoveButtonVisible: Boolean = false,
                    removeClick: () -> Unit = {}, onCountryClick: () -> Unit = {} ) {
    Row(
            modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
        verticalAlignment = Alignment.Top
    ) {
        // The phone field's weight grows by 0.5 when the remove button is hidden, so the weights
        // add up to 4.5 either way. The country field keeps weight 1 of that total.
        val weightValue = if(isRemoveButtonVisible) 3f else 3.5f
        CountryCodeButton(
            modifier = Modifier.weight(1f),
            countryCode = countryCode,
            onClick = { onCountryClick() }
        )
        // phoneNumber only seeds this field (see TextFieldPrimary), and onPhoneChange receives the
        // raw typed text. PhoneNumberTransformation changes only how the text is displayed.
        TextFieldPrimary(
            modifier = Modifier.weight(weightValue),
            labelText = "Phone number",
            defaultText = phoneNumber,
            keyboardType = KeyboardType.Phone,
            keyboardImeAction = ImeAction.Done,
            onValueChange = onPhoneChange,
            visualTransformation = PhoneNumberTransformation(),
        )
        // Fades or slides the remove button in and out; its 0.5 weight is part of the 4.5 total
        // above.
        AnimatedVisibility(
            visible = isRemoveButtonVisible,
            modifier = Modifier.weight(0.5f)
        ) {
            IconButton(
                modifier = Modifier.alpha(0.54f),
                onClick = {
                    if (isRemoveButtonVisible) removeClick()
                }) {
                val icon = Icons.Outlined.Clear
                Icon(
                    painter = rememberVectorPainter(image = icon),
                    contentDescription = null,
                )
            }
        }

       }
    }


@Composable
fun ActionButton(
    action: ContactAction,
    onClick: (ContactAction) -> Unit
) {
    // Maps the action type to a button label and icon; any type not listed gets "Unknown" and the
    // alert icon.
    val (label, iconRes) = when (action.type) {
        ContactActionType.Call -> "Call" to R.drawable.ic_call_icon
        ContactActionType.Email -> "Email" to R.drawable.ic_email_icon
        ContactActionType.Edit -> "Edit" to R.drawable.ic_edit
        ContactActionType.Text -> "Text" to R.drawable.ic_text_icon
        ContactActionType.Authenticator -> "Send Code" to R.drawable.ic_authenticator_icon
        else -> "Unknown" to R.drawable.ic_alert_error
    }

    // Clicking sends back the same action object this button was built from, so the shared onClick
    // can tell the buttons apart.
    Button(
        onClick = { onClick(action) },
        modifier = Modifier.wrapContentWidth().wrapContentHeight().padding(start = SpacingTokens.small),
        colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.primaryVariant),
        shape = MaterialTheme.shapes.small
    ) {
        Icon(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(16.dp), tint = MaterialTheme.colors.primary)
        Spacer(Modifier.width(8.dp))
        Text(label, style = MaterialTheme.typography.body1.copy(color = MaterialTheme.materialExtendedColors.buttonTextColor))
    }
}

@Composable
fun ActionButtonsRow(
    actions: List<ContactAction>,
    onClick: (ContactAction) -> Unit
) {
    // One button per action in list order, packed to the right; an empty list gives an empty row.
    Row(horizontalArrangement = Arrangement.End) {
        actions.forEach { action -> ActionButton(action, onClick) }
    }
}

@Composable
fun MFAContactOptionRow(
    mfaContactOption: MFAContactOption,
    onClick: (ContactAction) -> Unit
) {
        // The info text has weight 1, so it takes whatever width the action buttons leave after
        // they take their own width.
        Row(modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, Color.LightGray, MaterialTheme.shapes.small)
            .padding(SpacingTokens.large), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(mfaContactOption.info, modifier = Modifier.weight(1f), style = MaterialTheme.typography.body1.copy(color = Color.Black))
               ActionButtonsRow(actions = mfaContactOption.actions,onClick = onClick )

        }
}

@Composable
fun ErrorDialog(
    title: String,
    message: String,
    positiveButtonText: String,
    onConfirm: () -> Unit,
    negativeButtonText: String? = "",
    onDismiss: (() -> Unit)? = {}
) {
    // onDismissRequest is empty, so tapping outside or pressing back does nothing. The dialog
    // stays until the caller stops composing it, usually from onConfirm or onDismiss.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            Button(
                onClick = onConfirm,
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.materialExtendedColors.buttonColor)
            ) {
                Text(text = positiveButtonText)
            }
        },
        dismissButton = {
            if (!negativeButtonText.isNullOrEmpty()) {
                // Shown only when negativeButtonText is non-null and non-empty; with the default
                // "" the dialog has a single button. A null onDismiss makes the button do nothing.
                Button(
                    onClick = { onDismiss?.invoke() },
                    elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
                ) {
                    Text(text = negativeButtonText)
                }
            }
        },
        title = {
            Text(text = title, style = MaterialTheme.typography.h6)
        },
        text = {
            Text(text = message, style = MaterialTheme.typography.body1)
        },
        shape = MaterialTheme.shapes.medium,
        backgroundColor = MaterialTheme.colors.surface,
        contentColor = MaterialTheme.colors.onSurface
    )
}

@Composable
fun LoadingOverlay(isVisible: Boolean) {
    // Draws nothing when false. When true, it fills the parent with a translucent black layer, so
    // the caller must place it above the content it covers.
    if (isVisible) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x80000000))
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The white circle covers the full 64dp, and the 16dp padding after it leaves a 32dp
            // ring for the spinner.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(64.dp)
                    .background(Color.White, CircleShape)
                    .padding(16.dp),
                color = MaterialTheme.colors.primary
            )
        }
    }
}

@Composable
fun BorderlessButtonText(
    text: String = "Try Another method",
    color: Color = Color.Gray,
    contentAlignment: Alignment = Alignment.Center,
    onClick: () -> Unit = {}
) {
    // The whole full-width padded box is the tap target, not just the text.
    Box(
        contentAlignment = contentAlignment,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = SpacingTokens.medium, vertical = SpacingTokens.medium)
    ) {
        Text(text = text, style = MaterialTheme.typography.body1.copy(color = color))
    }
}

@Composable
fun BodyText(text: String, color: Color = MaterialTheme.colors.onSurface) {
    // The default color is read from the theme at each call site.
    Text(text, style = MaterialTheme.typography.body1.copy(color = color))
}

@Composable
fun TwoOptionRadioButtonGroup(
    option1: String,
    option2: String,
    selectedOption: MutableState<String>,
    onSelectionChange: (String) -> Unit
) {
    // This group only reads selectedOption and never writes it, so onSelectionChange must update
    // selectedOption for the selection to move. If the value matches neither option, no button is
    // selected; if both options are equal, both are.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Radio Option 1
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only the RadioButton handles taps; the label Text beside it is not clickable.
            RadioButton(
                selected = selectedOption.value == option1,
                onClick = { onSelectionChange(option1) }
            )
            Text(
                text = option1,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
        Spacer(modifier = Modifier.height(8.dp)) // Add spacing between options
        // Radio Option 2
        Row(verticalAlignment = Alignment.CenterVertically) {
            RadioButton(
                selected = selectedOption.value == option2,
                onClick = { onSelectionChange(option2) }
            )
            Text(
                text = option2,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }
}
