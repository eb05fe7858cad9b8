/*
 * Shows the result of a mobile check deposit and restyles every label, button and icon with the
 * light branding theme before any data is filled in. Deposit details arrive as a Bundle under
 * "KEY_CONFIRMATION_DATA" and are wrapped in DepositConfirmationData. The close icon and the
 * "deposit another check" button both call launchRdcGetStarted. The history button calls
 * launchRdcHistory. Both launchers restart RDCGetStartedActivity and finish this screen, so the
 * confirmation is never left on the back stack.
 */
package com.banking.bankinglibrary.activities

import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.button.MaterialButton
import app.account.viewmodel.DepositConfirmationData
import strings.StringChecks

/**
 * An instance of [IFSActivityController] declared as `public` to launch
 * deposit confirmation screen
 *
 */
class EnsentaModernUIDepositConfirmationActivity : IFSActivityController() {
    /**
     * Set in onCreate right after setContentView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var historyUnavailableLayout: ConstraintLayout

    /**
     * Sends the user back to RDCGetStartedActivity as an unregistered user.
     * FLAG_ACTIVITY_CLEAR_TOP removes anything above an existing instance of that activity in the
     * task, and finish() drops this screen.
     */
    fun launchRdcGetStarted() {
        val intentRdcGetStarted = Intent(applicationContext,
            RDCGetStartedActivity::class.java)
        intentRdcGetStarted.putExtra("KEY_USER_REGISTERED", false)
        intentRdcGetStarted.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intentRdcGetStarted)
        finish()
    }

    /**
     * Same launch as launchRdcGetStarted, with one addition: "KEY_SHOW_HISTORY" is set to true, so
     * the started activity receives a request to show deposit history.
     */
    fun launchRdcHistory() {
        val intentRdcGetStarted = Intent(applicationContext,
            RDCGetStartedActivity::class.java)
        intentRdcGetStarted.putExtra("KEY_USER_REGISTERED", false)
        intentRdcGetStarted.putExtra(
            "KEY_SHOW_HISTORY", true
        )
        intentRdcGetStarted.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intentRdcGetStarted)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rdc_depositcheck_confirmation_layout)
        historyUnavailableLayout = findViewById(R.id.linearLayout2)

        // The theme is fetched once and reused for every view below. The light theme is requested
        // whatever the system setting is.
        val brandingTheme = MUIBrandingManager.getBrandingTheme(MUIBrandingManager.PreferredTheme.LIGHT)

        historyUnavailableLayout.setBackgroundColor(brandingTheme.backgroundColors.paper)
        // The window background uses the ink colour while the linearLayout2 container uses paper,
        // so the two can contrast.
        window.decorView.setBackgroundColor(brandingTheme.backgroundColors.ink)
        findViewById<TextView>(R.id.header_label).apply {
            setTextColor(brandingTheme.textColors.secondary)
            typeface = brandingTheme.bodyFont.getTypeface(700)
        }


        // The tint is applied only when the image is a LayerDrawable: layer 0 gets the light
        // success colour and layer 1 gets the main success colour.
        val imageView = findViewById<ImageView>(R.id.image)
        val drawable = imageView.drawable
        if (drawable is LayerDrawable) {
            // mutate() gives each layer its own drawable state. Without it, tinting could change
            // other places that share the same drawable resource.
            val backgroundDrawable = drawable.getDrawable(0).mutate()
            val foregroundDrawable = drawable.getDrawable(1).mutate()

            DrawableCompat.setTint(backgroundDrawable, brandingTheme.successColors.light)
            DrawableCompat.setTint(foregroundDrawable, brandingTheme.successColors.main)
        }

        // Values use font weight 400 and their labels use weight 500, which makes the labels
        // slightly heavier than the values.
        findViewById<TextView>(R.id.amountValue).apply {
            setTextColor(brandingTheme.textColors.secondary)
            typeface = brandingTheme.bodyFont.getTypeface(400)
        }
        findViewById<TextView>(R.id.amountLabel).apply {
            setTextColor(brandingTheme.textColors.secondary)
            typeface = brandingTheme.bodyFont.getTypeface(500)
        }
        findViewById<TextView>(R.id.toValue).apply {
            setTextColor(brandingTheme.textColors.secondary)
            typeface = brandingTheme.bodyFont.getTypeface(400)
        }
        findViewById<TextView>(R.id.toLabel).apply {
            setTextColor(brandingTheme.textColors.secondary)
            typeface = brandingTheme.bodyFont.getTypeface(500)
        }
        findViewById<TextView>(R.id.confirmLabel).apply {
            setTextColor(brandingTheme.textColors.secondary)
            typeface = brandingTheme.bodyFont.getTypeface(500)
        }
        findViewById<TextView>(R.id.confirmValue).apply {
            setTextColor(brandingTheme.textColors.secondary)
            typeface = brandingTheme.bodyFont.getTypeface(400)
        }
        findViewById<TextView>(R.id.success_message).apply {
            setTextColor(brandingTheme.textColors.secondary)
            typeface = brandingTheme.bodyFont.getTypeface(400)
        }
        findViewById<ImageView>(R.id.close_icon).apply {
            setColorFilter(brandingTheme.actionColors.active)
        }
        findViewById<TextView>(R.id.fi_msg).apply {
            setTextColor(brandingTheme.textColors.secondary)
            typeface = brandingTheme.bodyFont.getTypeface(400)
        }
        // The history button is filled: its background is tinted and its text takes the button
        // text colour.
        findViewById<MaterialButton>(R.id.history_button).apply {
            cornerRadius = brandingTheme.buttonCornerRadius
            setTextColor(brandingTheme.buttonTextColor)
            typeface = brandingTheme.bodyFont.getTypeface(500)
            backgroundTintList = brandingTheme.buttonColorStateList
        }
        // The second button is outlined instead: its text and stroke take the button colour, and
        // its background is not tinted.
        findViewById<MaterialButton>(R.id.deposit_another_check_button).apply {
            cornerRadius = brandingTheme.buttonCornerRadius
            setTextColor(brandingTheme.buttonColor)
            typeface = brandingTheme.bodyFont.getTypeface(500)
            strokeColor = brandingTheme.buttonColorStateList
        }.setOnClickListener {
            launchRdcGetStarted()
        }

        // The close icon behaves exactly like "deposit another check" and returns to the
        // get-started screen.
        findViewById<ImageView>(R.id.close_icon).setOnClickListener {
            launchRdcGetStarted()
        }

        findViewById<MaterialButton>(R.id.history_button).setOnClickListener {
            launchRdcHistory()
        }

        // If the intent has no "KEY_CONFIRMATION_DATA" bundle, the whole block below is skipped
        // and the layout's default texts stay visible.
        val depositConfirmationData: DepositConfirmationData? = intent?.getBundleExtra(
            "KEY_CONFIRMATION_DATA"
        )?.let { DepositConfirmationData(it) }

        depositConfirmationData?.apply {
            findViewById<TextView>(R.id.amountValue).setText(amount())
            findViewById<TextView>(R.id.confirmValue).setText(confirmationNumber())

            // Name and number are joined with one space, for example "Checking" and "1234" become
            // "Checking 1234".
            findViewById<TextView>(R.id.toValue).setText(accountName() + " " + accountNumber())
            // The institution message view is hidden with GONE rather than left empty, so it takes
            // no space when StringChecks.hasText rejects the message.
            if (StringChecks.hasText(fiMessage())) {
                findViewById<TextView>(R.id.fi_msg).setText(
                    fiMessage()
                )
            } else {
                findViewById<TextView>(R.id.fi_msg).visibility = View.GONE
            }

            // The constant is written first, so a null status() compares false instead of
            // throwing. Only the held-for-review case changes the success title, giving it the h6
            // typeface and a held header text.
            if ("HELD_FOR_REVIEW" == status()) {
               findViewById<TextView>(R.id.success_title).apply {
                   setTextColor(brandingTheme.textColors.secondary)
                   typeface = brandingTheme.typography.h6.typeFace

                   text = Utils.getStringResource(R.string.rdc_held_deposit_header_text)
               }
            }
        }
    }

}
