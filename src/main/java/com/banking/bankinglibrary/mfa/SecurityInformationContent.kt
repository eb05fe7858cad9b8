package com.banking.bankinglibrary.mfa

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

/**
 * Content that draws the controller's security information screen for the given flow type.
 */
internal class SecurityInformationContent(
    private val controller: MFAConfirmAddOrEditOptionController,
    private val mfaFlowType: String
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The masked value 2 marks the inputs as unchanged. When the composer allows skipping, the
        // screen is not redrawn.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1229597903,
                    changed,
                    -1,
                    "com.banking.bankinglibrary.mfa.MFAConfirmAddOrEditOptionController.onCreate.<anonymous>.<anonymous> (MFAConfirmAddOrEditOptionController.kt:112)"
                )
            }

            // The flow type is forwarded as given, and the controller does all the drawing.
            controller.securityInformationScreen(
                mfaFlowType,
                composer,
                64
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
