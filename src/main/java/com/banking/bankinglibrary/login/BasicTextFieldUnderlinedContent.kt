package com.banking.bankinglibrary.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

/**
 * Places innerTextField as the only child of a Row shifted 16 dp left and 4 dp down.
 */
internal class BasicTextFieldUnderlinedContent(private val innerTextField: Function2<Composer, Int, Unit>) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the whole body when the changed flags report no change and the composer allows
        // skipping.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(410196162, changed, -1, "com.banking.bankinglibrary.login.BasicTextFieldUnderlined.<anonymous>.<anonymous> (LoginUiComponents.kt:347)")
            }

            // The negative x moves the row 16 dp left of where its parent puts it. The positive y
            // moves it 4 dp down.
            val modifier = Modifier.offset((-16).dp, 4.dp)

            // Start of hoisted Row content
            val content = innerTextField
            // End of hoisted Row content

            composer.startReplaceableGroup(693286680)
            val measurePolicy = RowKt.rowMeasurePolicy(Arrangement.e(), Alignment.Companion.h(), composer, 0)
            composer.startReplaceableGroup(-1323940314)

            val compOldCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val compCurrentCompositeLocalMap = composer.currentCompositionLocalMap
            val composeUiNode = ComposeUiNode.Companion
            val nodeFactory = composeUiNode.Constructor
            val skippableUpdate =
                LayoutKt.modifierMaterializerOf(modifier)

            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A node is created only on first insertion. On recomposition the existing node is
            // reused.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }

            val updater = Updater<ComposeUiNode>(composer)
            updater.set(
                measurePolicy,
                composeUiNode.SetMeasurePolicy
            )
            updater.set(
                compCurrentCompositeLocalMap,
                composeUiNode.SetResolvedCompositionLocals
            )
            val setCompositeKeyHash =
                composeUiNode.SetCompositeKeyHash

            // The key hash is written to the node only on insertion or when it differs from the
            // remembered value, which avoids repeated writes.
            if (composer.inserting ||
                composer.rememberedValue() != compOldCompositeKeyHash
            ) {
                composer.updateRememberedValue(compOldCompositeKeyHash)
                composer.apply(
                    compOldCompositeKeyHash,
                    setCompositeKeyHash
                )
            }

            skippableUpdate.invoke(
                SkippableUpdater(composer), composer, 0
            )
            composer.startReplaceableGroup(2058660585)

            // Start of hoisted Row scoped lambda
            val rowScope = RowScopeInstance

            // innerTextField is emitted inside the row with no extra wrapping.
            content.invoke(composer, 0)
            // End of hoisted Row scoped lambda

            composer.endReplaceableGroup()
            // Every start call above is closed here in reverse order. Dropping or reordering one
            // unbalances the composer's group stack.
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

    }

}
