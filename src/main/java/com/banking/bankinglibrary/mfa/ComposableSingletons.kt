package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material.IconKt
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.text.font.FontWeight
import unnamed.SpacingTokens
import unnamed.getMaterialExtendedColors

/**
 * Each lambda is a property of a nested singleton object, so it is built once and the same
 * instance is passed on every recomposition instead of a new lambda per call.
 */
internal object ComposableSingletons {

    internal object MFAAddOptionControllerKt {

        val continueButton: Function3<RowScope, Composer, Int, Unit> =
            ComposableLambdaKt.composableLambdaInstance(200833347, false) { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 81) == 16 && composer.i()) {
                    // Reached only when changed and 81 equals 16, meaning bit 4 is set and bits 0
                    // and 6 are clear. For example, changed = 16 passes, but changed = 17 fails on
                    // bit 0.
                    composer.I()
                } else {
                    if (ComposerKt.I()) {
                        // The first argument repeats the key passed to composableLambdaInstance
                        // above, so change both together. The name string records a source file
                        // and line as text and does not follow the code if it moves.
                        ComposerKt.traceEventStart(
                            200833347,
                            changed,
                            -1,
                            "com.banking.bankinglibrary.mfa.ComposableSingletons${'$'}MFAAddOptionControllerKt.lambda-1.<anonymous> (MFAAddOptionController.kt:122)"
                        )
                    }
                    // This button label takes buttonTextColor from the extended palette rather
                    // than a MaterialTheme color. The Verify and Enter support code labels use the
                    // same lookup, so change all three together.
                    TextKt.b(
                        text = "Continue",
                        modifier = null,
                        color = getMaterialExtendedColors(MaterialTheme, composer, MaterialTheme.b).buttonTextColor,
                        fontSize = 0L,
                        fontStyle = null,
                        fontWeight = null,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = 0L,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer = composer,
                        changed = 6,
                        changed1 = 0,
                        mask1 = 131066
                    )
                    // This uses the same ComposerKt.I() test as the block before the content. Keep
                    // the two guards identical so the two blocks always run together.
                    if (ComposerKt.I()) {
                        ComposerKt.T()
                        return@composableLambdaInstance
                    }
                }
            } as Function3<RowScope, Composer, Int, Unit>

    }

    internal object MFAConfirmAddOrEditOptionControllerKt {

        val selectCountryLabel: Function2<Composer, Int, Unit> =
            ComposableLambdaKt.composableLambdaInstance(968825975, false) { composer: Composer, changed: Int ->
                if ((changed and 11) == 2 && composer.i()) {
                    // The two-parameter lambdas test changed and 11 against 2, meaning bit 1 is
                    // set and bits 0 and 3 are clear. For example, changed = 2 passes, but 3 and
                    // 10 do not. The RowScope lambdas use the wider mask 81 instead.
                    composer.I()
                } else {
                    if (ComposerKt.I()) {
                        ComposerKt.traceEventStart(
                            968825975,
                            changed,
                            -1,
                            "com.banking.bankinglibrary.mfa.ComposableSingletons${'$'}MFAConfirmAddOrEditOptionControllerKt.lambda-1.<anonymous> (MFAConfirmAddOrEditOptionController.kt:305)"
                        )
                    }
                    // Unlike the button labels, this text sets its own color, font weight and a
                    // MaterialTheme style instead of a palette color.
                    TextKt.b(
                        text = "Select Country",
                        modifier =
                            SizeKt.z(SizeKt.h(Modifier.Companion, 0f, 1, null), Alignment.Companion.c(), false, 2, null),
                        color = Color.Companion.a(),
                        fontSize = 0L,
                        fontStyle = null,
                        fontWeight = FontWeight.Companion.a(),
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = 0L,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = MaterialTheme.c(composer, MaterialTheme.b).a(),
                        composer = composer,
                        changed = 197046,
                        changed1 = 0,
                        mask1 = 65496
                    )
                    if (ComposerKt.I()) {
                        ComposerKt.T()
                        return@composableLambdaInstance
                    }
                }
            } as Function2<Composer, Int, Unit>

        val closeIcon: Function2<Composer, Int, Unit> =
            ComposableLambdaKt.composableLambdaInstance(-1423022968, false) { composer: Composer, changed: Int ->
                if ((changed and 11) == 2 && composer.i()) {
                    composer.I()
                } else {
                    if (ComposerKt.I()) {
                        ComposerKt.traceEventStart(
                            -1423022968,
                            changed,
                            -1,
                            "com.banking.bankinglibrary.mfa.ComposableSingletons${'$'}MFAConfirmAddOrEditOptionControllerKt.lambda-2.<anonymous> (MFAConfirmAddOrEditOptionController.kt:323)"
                        )
                    }
                    // The icon carries the description "Close" because nothing else in this lambda
                    // names it. The tint is a fixed packed color constant, so it does not follow
                    // theme changes.
                    IconKt.b(
                        imageVector = z.d_2.a(x.b_2.a.a()),
                        contentDescription = "Close",
                        modifier = null,
                        tint = ColorKt.Color(4285887861L),
                        composer = composer,
                        changed = 3120,
                        changed1 = 4
                    )
                    if (ComposerKt.I()) {
                        ComposerKt.T()
                        return@composableLambdaInstance
                    }
                }
            } as Function2<Composer, Int, Unit>

    }

    internal object MFAHelpControllerKt {

        val enterSupportCodeButton: Function3<RowScope, Composer, Int, Unit> =
            ComposableLambdaKt.composableLambdaInstance(-1300936371, false) { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 81) == 16 && composer.i()) {
                    composer.I()
                } else {
                    if (ComposerKt.I()) {
                        ComposerKt.traceEventStart(
                            -1300936371,
                            changed,
                            -1,
                            "com.banking.bankinglibrary.mfa.ComposableSingletons${'$'}MFAHelpControllerKt.lambda-1.<anonymous> (MFAHelpController.kt:92)"
                        )
                    }
                    // Shares the extended-palette button text color with the Continue and Verify
                    // labels.
                    TextKt.b(
                        "Enter support code",
                        modifier = null,
                        color = getMaterialExtendedColors(MaterialTheme, composer, MaterialTheme.b).buttonTextColor,
                        fontSize = 0L,
                        fontStyle = null,
                        fontWeight = null,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = 0L,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer = composer,
                        changed = 6,
                        changed1 = 0,
                        mask1 = 131066
                    )
                    if (ComposerKt.I()) {
                        ComposerKt.T()
                        return@composableLambdaInstance
                    }
                }
            } as Function3<RowScope, Composer, Int, Unit>

    }

    internal object MFAOptionsControllerKt {

        val editSecurityInfoOption: Function3<RowScope, Composer, Int, Unit> =
            ComposableLambdaKt.composableLambdaInstance(871123846, false) { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 81) == 16 && composer.i()) {
                    composer.I()
                } else {
                    if (ComposerKt.I()) {
                        ComposerKt.traceEventStart(
                            871123846,
                            changed,
                            -1,
                            "com.banking.bankinglibrary.mfa.ComposableSingletons${'$'}MFAOptionsControllerKt.lambda-1.<anonymous> (MFAOptionsController.kt:246)"
                        )
                    }
                    // contentDescription is null because the text after it names the row. The icon
                    // tint and the text color come from the same theme lookup, so they change
                    // together.
                    IconKt.b(
                        imageVector = z.e_2.a(x.b_2.a.a()),
                        contentDescription = null,
                        modifier =
                            SizeKt.n(
                                Modifier.Companion,
                                SpacingTokens.medium
                            ),
                        tint =
                            MaterialTheme.a(composer, MaterialTheme.b).j(),
                        composer = composer,
                        changed = 432,
                        changed1 = 0
                    )
                    // The gap between icon and label uses SpacingTokens.small, while the icon
                    // itself is sized with SpacingTokens.medium.
                    SpacerKt.a(
                        SizeKt.r(Modifier.Companion, SpacingTokens.small),
                        composer,
                        6
                    )
                    TextKt.b(
                        text = "Edit security information",
                        modifier = null,
                        color = MaterialTheme.a(composer, MaterialTheme.b).j(),
                        fontSize = 0L,
                        fontStyle = null,
                        fontWeight = null,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = 0L,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer = composer,
                        changed = 6,
                        changed1 = 0,
                        mask1 = 131066
                    )
                    if (ComposerKt.I()) {
                        ComposerKt.T()
                        return@composableLambdaInstance
                    }
                }
            } as Function3<RowScope, Composer, Int, Unit>

        val addPhoneNumberOption: Function3<RowScope, Composer, Int, Unit> =
            ComposableLambdaKt.composableLambdaInstance(-337959733, false) { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 81) == 16 && composer.i()) {
                    composer.I()
                } else {
                    if (ComposerKt.I()) {
                        ComposerKt.traceEventStart(
                            -337959733,
                            changed,
                            -1,
                            "com.banking.bankinglibrary.mfa.ComposableSingletons${'$'}MFAOptionsControllerKt.lambda-2.<anonymous> (MFAOptionsController.kt:277)"
                        )
                    }
                    // Same icon, spacer and text layout as editSecurityInfoOption, differing only
                    // in icon and label, so keep the two in step.
                    IconKt.b(
                        imageVector = z.a_2.a(x.b_2.a.a()),
                        contentDescription = null,
                        modifier =
                            SizeKt.n(
                                Modifier.Companion,
                                SpacingTokens.medium
                            ),
                        tint =
                            MaterialTheme.a(composer, MaterialTheme.b).j(),
                        composer = composer,
                        changed = 432,
                        changed1 = 0
                    )
                    SpacerKt.a(
                        SizeKt.r(Modifier.Companion, SpacingTokens.small),
                        composer,
                        6
                    )
                    TextKt.b(
                        "Add a phone number",
                        modifier = null,
                        color = MaterialTheme.a(composer, MaterialTheme.b).j(),
                        fontSize = 0L,
                        fontStyle = null,
                        fontWeight = null,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = 0L,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer = composer,
                        changed = 6,
                        changed1 = 0,
                        mask1 = 131066
                    )
                    if (ComposerKt.I()) {
                        ComposerKt.T()
                        return@composableLambdaInstance
                    }
                }
            } as Function3<RowScope, Composer, Int, Unit>

    }

    internal object MFAVerifyOTPControllerKt {

        val verifyButton: Function3<RowScope, Composer, Int, Unit> =
            ComposableLambdaKt.composableLambdaInstance(-1313260300, false) { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 81) == 16 && composer.i()) {
                    composer.I()
                } else {
                    if (ComposerKt.I()) {
                        ComposerKt.traceEventStart(
                            -1313260300,
                            changed,
                            -1,
                            "com.banking.bankinglibrary.mfa.ComposableSingletons${'$'}MFAVerifyOTPControllerKt.lambda-1.<anonymous> (MFAVerifyOTPController.kt:244)"
                        )
                    }
                    // Shares the extended-palette button text color with the Continue and Enter
                    // support code labels.
                    TextKt.b(
                        text = "Verify",
                        modifier = null,
                        color = getMaterialExtendedColors(MaterialTheme, composer, MaterialTheme.b).buttonTextColor,
                        fontSize = 0L,
                        fontStyle = null,
                        fontWeight = null,
                        fontFamily = null,
                        letterSpacing = 0L,
                        textDecoration = null,
                        textAlign = null,
                        lineHeight = 0L,
                        overflow = 0,
                        softWrap = false,
                        maxLines = 0,
                        minLines = 0,
                        onTextLayout = null,
                        style = null,
                        composer = composer,
                        changed = 6,
                        changed1 = 0,
                        mask1 = 131066
                    )
                    if (ComposerKt.I()) {
                        ComposerKt.T()
                        return@composableLambdaInstance
                    }
                }
            } as Function3<RowScope, Composer, Int, Unit>

    }
}
