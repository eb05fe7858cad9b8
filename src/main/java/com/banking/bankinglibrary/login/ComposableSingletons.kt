package com.banking.bankinglibrary.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.c0_2
import androidx.compose.foundation.layout.e0_2
import androidx.compose.material.TextKt
import androidx.compose.material.d0_2
import androidx.compose.material3.IconKt
import androidx.compose.material3.f_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.x1_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.b_2
import androidx.compose.ui.graphics.f0_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import icons.AppIcons
import units.Dimens
import vectors.PrimaryIconVector
import vectors.SecondaryIconVector
import vectors.SwitchUserIconVector

/**
 * Each lambda is stored once in this object, so every caller shares the same instance instead of
 * building a new one per composition.
 */
internal object `ComposableSingletons$LoginUiComponentsKt` {
    /**
     * The integer key given to composableLambdaInstance is the same one passed to traceEventStart,
     * tying each trace section to this lambda.
     */
    val lambda1: (Composer, Int) -> Unit = composableLambdaInstance(-460251979, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) != 2 || !composer.i()) {
            if (isTraceInProgress()) {
                traceEventStart(-460251979, changed, -1,
                    "com.banking.bankinglibrary.login.ComposableSingletons\$LoginUiComponentsKt.lambda-1.<anonymous> (LoginUiComponents.kt:148)")
            }
            IconKt.b(PrimaryIconVector.get(AppIcons.Solid), null, SizeKt.n(Modifier, f_2.a.d()), d0_2.a.a(composer, d0_2.b).j(), composer, 48, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reached only when the bits of changed under mask 0xb equal 2 and composer.i()
            // returns true; nothing is drawn on this path.
            composer.I()
        }
    } as (Composer, Int) -> Unit

    val lambda2: (Composer, Int) -> Unit = composableLambdaInstance(1486715455, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) != 2 || !composer.i()) {
            if (isTraceInProgress()) {
                traceEventStart(1486715455, changed, -1,
                    "com.banking.bankinglibrary.login.ComposableSingletons\$LoginUiComponentsKt.lambda-2.<anonymous> (LoginUiComponents.kt:304)")
            }
            // No content is emitted here; with tracing on, only an empty trace section is
            // recorded.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.I()
        }
    } as (Composer, Int) -> Unit

    val lambda3: (Composer, Int) -> Unit = composableLambdaInstance(59115866, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) != 2 || !composer.i()) {
            if (isTraceInProgress()) {
                traceEventStart(59115866, changed, -1,
                    "com.banking.bankinglibrary.login.ComposableSingletons\$LoginUiComponentsKt.lambda-3.<anonymous> (LoginUiComponents.kt:504)")
            }
            val verticalAlignment = b_2.a.e()
            val horizontalArrangement = Arrangement.b()
            // Row layout node: measure policy, node creation and its children
            composer.z(693286680)
            val modifier = Modifier
            // The measure policy is built from the arrangement and alignment just above, so
            // changing either changes how the row places its children.
            val measurePolicy = c0_2.a(horizontalArrangement, verticalAlignment, composer, 54)
            composer.z(-1323940314)
            val compositeKeyHash = androidx.compose.runtime.e_2.a(composer, 0)
            val localMap = composer.o()
            val nodeCompanion = ComposeUiNode.Companion
            val factory = nodeCompanion.a()
            val materializer = LayoutKt.b(modifier)
            if (composer.j() !is Applier<*>) {
                androidx.compose.runtime.e_2.c()
            }
            composer.F()
            // factory is passed on only when composer.f() returns true; otherwise composer.p()
            // runs and factory goes unused.
            if (composer.f()) {
                composer.q(factory)
            } else {
                composer.p()
            }
            val updater = Updater.a(composer)
            Updater.c(updater, measurePolicy, nodeCompanion.c())
            Updater.c(updater, localMap, nodeCompanion.e())
            val setKeyHash = nodeCompanion.b()
            // compositeKeyHash is written only when updater.f() is true or updater.A() differs
            // from it, so an unchanged value causes no write.
            if (updater.f() || updater.A() != compositeKeyHash) {
                updater.r(compositeKeyHash)
                updater.apply(compositeKeyHash, setKeyHash)
            }
            materializer.invoke(x1_2.a(x1_2.b(composer)), composer, 0)
            composer.z(2058660585)
            val rowScope = e0_2.a
            IconKt.b(SwitchUserIconVector.get(AppIcons.defaultStyle()),
                "", null, f0_2.d(2315255808L), composer, 3120, 4)
            // A fixed 6 dp spacer separates the icon from the label.
            SpacerKt.a(SizeKt.r(modifier, Dimens.dp(6)), composer, 6)
            // The label is looked up through Utils.getStringForId on every run of this block and
            // is not cached here.
            val text = Utils.getStringResource(R.string.switch_user)

            val textModifier: Modifier = PaddingKt.m(modifier, Dimens.dp(0), 0f, 0f, 0f, 14, null)
            val theme = d0_2.a
            val themeChanged = d0_2.b
            TextKt.b(text,
                textModifier, theme.a(composer, themeChanged).j(),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                theme.c(composer, themeChanged).b(), composer, 48, 0, 65528
            )
            composer.P()
            composer.t()
            composer.P()
            composer.P()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.I()
        }
    } as (Composer, Int) -> Unit

    val lambda4: (Composer, Int) -> Unit = composableLambdaInstance(-829495528, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) != 2 || !composer.i()) {
            if (isTraceInProgress()) {
                traceEventStart(-829495528, changed, -1,
                    "com.banking.bankinglibrary.login.ComposableSingletons\$LoginUiComponentsKt.lambda-4.<anonymous> (LoginUiComponents.kt:847)")
            }
            // Fixed at 22 dp, unlike lambda1, whose size comes from f_2.a.d().
            IconKt.b(SecondaryIconVector.get(AppIcons.Solid), null, SizeKt.n(Modifier, Dimens.dp(22)), androidx.compose.ui.graphics.d0_2.b.h(), composer, 3504, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.I()
        }
    } as (Composer, Int) -> Unit
}
