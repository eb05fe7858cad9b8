/*
 * Shows a registration screen whose texts and button labels come from a RegistrationWidgetModel,
 * and lets the user sign up only after answering two yes/no radio questions in the required way.
 * setUpView must run before any button is tapped, because it is the only place that sets
 * controllerListener, which receives the signup and decline taps. bindWidgetModel then fills every
 * view and wires the listeners, finishing with the expandable disclaimer. Several link texts are
 * styled through ClickableTextFormatter with this view passed as the ActionHandlingView, whose
 * handleAction opens "tel:" actions with a view intent and everything else in a web view activity.
 */
package com.banking.nydig.flow.registration.view

import databinding.CryptoRegistrationBinding
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.branding.ButtonDrawableFactory
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.webview.controller.NydigWebViewController
import logging.Logger
import listener.CryptoRegistrationListener
import links.ActionHandlingView
import links.ClickableTextFormatter

class CryptoRegistrationView : RelativeLayout, ActionHandlingView {

    /**
     * Each constructor must assign this non-null property. The layout is inflated with
     * attachToRoot true, so its views become children of this RelativeLayout.
     */
    private var binding: CryptoRegistrationBinding

    /**
     * Tapping signup or decline before setUpView throws UninitializedPropertyAccessException.
     */
    lateinit var controllerListener: CryptoRegistrationListener

    /**
     * Kept as a field so the decline and disclaimer-expand click handlers read the model at tap
     * time.
     */
    private var widgetModel: RegistrationWidgetModel? = null

    constructor (context: Context) : super(context) {
        binding = CryptoRegistrationBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        binding = CryptoRegistrationBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int) : super(context, attrs, defStyle) {
        binding = CryptoRegistrationBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setUpView(controller: CryptoRegistrationController) {
        controllerListener = controller
    }

    fun disableSignupButton() {
        binding.signupButton.disable()
    }

    fun enableSignupButton() {
        binding.signupButton.enable()
    }

    /**
     * A null model leaves every text null and skips the disclaimer. The field is assigned first
     * because bindDeclineButton and bindSignupDisclaimer read it rather than the parameter.
     */
    fun bindWidgetModel(widgetModel: RegistrationWidgetModel?) {
        this.widgetModel = widgetModel

        binding.headerView.setBackgroundColor(BrandingColors.getPrimaryColor())
        binding.subtext.text = this.widgetModel?.subtext
        // Signup starts disabled on every bind, so only the radio listeners below can enable it.
        disableSignupButton()
        bindDeclineButton()
        binding.signupButton.text = widgetModel?.signupButton

        binding.signupButton.setOnClickListener {
            controllerListener.onSignup()
        }
        binding.signupButton.applyBranding(ButtonDrawableFactory)

        binding.ageQuestion.text = widgetModel?.ageQuestion
        binding.ageQuestionSubtext.text = widgetModel?.ageSubtext
        ClickableTextFormatter.applyLinkStyle(binding.ageQuestionSubtext, this)

        binding.ageWarningText.text = widgetModel?.ageWarningText
        ClickableTextFormatter.applyLinkStyle(binding.ageWarningText, this, true)
        binding.ageYesOption.text = widgetModel?.yesLabel
        binding.ageNoOption.text = widgetModel?.noLabel

        // Signup is enabled only when the user confirms the age question and declines backup withholding.
        binding.ageRadioGroup.setOnCheckedChangeListener { _, _ ->
            if (binding.ageYesOption.isChecked) {
                binding.ageWarningText.visibility = View.GONE
                binding.ageWarningIndicator.visibility = View.GONE
                // Each group's listener checks the other group, so whichever answer comes last
                // enables signup. For example, choosing age Yes and then withholding No enables it
                // on the second change.
                if (binding.backupWithholdingNoOption.isChecked) {
                    enableSignupButton()
                }
            } else {
                disableSignupButton()
                binding.ageWarningText.visibility = View.VISIBLE
                binding.ageWarningIndicator.visibility = View.VISIBLE
            }
        }

        binding.backupWithholdingQuestion.text = widgetModel?.backupWithholdingQuestion
        binding.backupWithholdingSubtext.text = widgetModel?.backupWithholdingSubtext
        ClickableTextFormatter.applyLinkStyle(binding.backupWithholdingSubtext, this)
        binding.backupWithholdingWarningText.text = widgetModel?.backupWithholdingWarningText
        ClickableTextFormatter.applyLinkStyle(binding.backupWithholdingWarningText, this, true)
        binding.backupWithholdingYesOption.text = widgetModel?.yesLabel
        binding.backupWithholdingNoOption.text = widgetModel?.noLabel
        // Choosing Yes here disables signup whatever the age answer is. Any other change,
        // including a cleared selection, hides the warning and enables signup only if age Yes is
        // already checked.
        binding.backupWithholdingRadioGroup.setOnCheckedChangeListener { _, _ ->
            if (binding.backupWithholdingYesOption.isChecked) {
                disableSignupButton()
                binding.backupWithholdingWarningText.visibility = View.VISIBLE
                binding.backupWithholdingWarningIndicator.visibility = View.VISIBLE
            } else {
                binding.backupWithholdingWarningText.visibility = View.GONE
                binding.backupWithholdingWarningIndicator.visibility = View.GONE
                if (binding.ageYesOption.isChecked) {
                    enableSignupButton()
                }
            }
        }

        binding.learnMoreText.text = widgetModel?.learnMoreText
        ClickableTextFormatter.applyLinkStyle(binding.learnMoreText, this)
        binding.termsText.text = widgetModel?.footerText
        ClickableTextFormatter.applyLinkStyle(binding.termsText, this)

        bindSignupDisclaimer()
    }

    /**
     * Missing prompt texts are passed to onDecline as empty strings rather than null.
     */
    fun bindDeclineButton() {
        binding.declineButton.text = widgetModel?.declineButton
        binding.declineButton.applyBranding(ButtonDrawableFactory)
        binding.declineButton.setOnClickListener {
            controllerListener.onDecline(
                widgetModel?.declinePromptHeader ?: "",
                widgetModel?.declinePromptText ?: "",
                widgetModel?.declinePromptButton ?: ""
            )
        }
    }

    fun bindSignupDisclaimer() {
        ClickableTextFormatter.applyLinkStyle(binding.signupDisclaimer, this, isExpandable = true)

        // Without a model, no disclaimer text or expand span is set.
        widgetModel?.let { widgetModel ->
            val shortText: String = widgetModel.signupDisclaimerShort + widgetModel.signupDisclaimerExpandLink

            // signupDisclaimerShort must be non-null here. The span covers only the appended
            // expand link: a 13-character short text plus a 4-character link gives a span from 13
            // to 17.
            val start = widgetModel.signupDisclaimerShort!!.length
            val end = shortText.length

            // Without LinkMovementMethod, the ClickableSpan would never receive taps.
            binding.signupDisclaimer.movementMethod = LinkMovementMethod.getInstance()
            // BufferType.SPANNABLE makes the stored text a Spannable, which the cast on the next
            // line depends on.
            binding.signupDisclaimer.setText(shortText, TextView.BufferType.SPANNABLE)
            // Tapping the expand link replaces the short disclaimer with the full one.
            (binding.signupDisclaimer.text as Spannable).setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The whole text is replaced by the long version, which has no expand
                        // span, so the expansion happens once and cannot be reversed.
                        binding.signupDisclaimer.text = this@CryptoRegistrationView.widgetModel?.signupDisclaimerLong
                    }
                },
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Any action containing "tel:" anywhere goes to ACTION_VIEW. Every other action is passed as
     * the "URL" extra to NydigWebViewController. Any exception from parsing or starting either
     * intent is logged and not rethrown.
     */
    override fun handleAction(action: String) {
        try {
            if (action.contains("tel:")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action))
                context.startActivity(intent)
            } else {
                val intent = Intent(context, NydigWebViewController::class.java)
                intent.putExtra("URL", action)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            Logger.d(e, "There was an error parsing hyperlinks. Action is not an URL")
        }
    }

}
