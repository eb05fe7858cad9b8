/*
 * Shows or hides an FDIC insurance notice inside a view that holds the fdic_layout,
 * fdic_text_view, fdic_image_view and fdic_progress_bar ids. The FDIC configuration from
 * ConfigManager decides which pages may show the notice, which account types are insured or not,
 * and what the statements and logo are. Callers hide the layout first. bindFdicView then makes it
 * visible only when both statements and the logo are present and the chosen statement is not
 * empty. The Glide listener hides it again if the logo fails to load. Exceptions are logged, not
 * thrown.
 */
package com.banking.bankinglibrary.utils

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FDIC
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.core.models.response.AccountType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import config.ConfigManager
import logging.Logger

object FdicHelper {
    /**
     * NONE, or a config missing either statement or the logo, hides the layout; an empty statement
     * for the current locale leaves it as it was. The logo path must be present even for
     * NON_INSURED, where the logo is not shown.
     */
    private fun bindFdicView(viewGroup: View, fDICUI: FdicUI, fdic: FDIC){
        try {
            if (fDICUI == FdicUI.NONE) {
                hideFdicLayout(viewGroup)
                return
            }

            val textView = viewGroup.findViewById<TextView>(R.id.fdic_text_view)
            val imageView = viewGroup.findViewById<AppCompatImageView>(R.id.fdic_image_view)
            val progressBar = viewGroup.findViewById<ProgressBar>(R.id.fdic_progress_bar)

            if (hasFdicStatementsAndLogo(fdic)) {
                val text = if (fDICUI == FdicUI.INSURED) {
                    fdic.insuredStatement.getStringForLocale(Utils.getSupportedLocale(), "")
                } else {
                    fdic.nonInsuredStatement.getStringForLocale(Utils.getSupportedLocale(), "")
                }

                if (text.isNotEmpty()) {
                    val fdicLayout = viewGroup.findViewById<View>(R.id.fdic_layout)
                    fdicLayout.visibility = View.VISIBLE
                    textView.text = text
                    loadFdicLogo(imageView, fDICUI, progressBar, fdic, viewGroup)
                    val typeface = viewGroup.resources.getFont(R.font.sourcesans3_it)
                    textView.typeface = typeface
                }
            } else {
                hideFdicLayout(viewGroup)
            }
        } catch (ex: Exception) {
            Logger.log("Fdic Exception ${ex.message}")
        }
    }

    @JvmStatic
    fun getFdicUi(toAccount: Account, fromAccount: Account): FdicUI = resolveFdicUi(toAccount, fromAccount)

    @JvmStatic
    fun resolveFdicUi(toAccount: Account, fromAccount: Account): FdicUI {
        val insuredDestinationAccount = isInsuredAccount(toAccount.accountType)
        val nonInsuredDestinationAccount = isNonInsuredAccount(toAccount.accountType)
        val insuredSourceAccount = isInsuredAccount(fromAccount.accountType)
        val nonInsuredSourceAccount = isNonInsuredAccount(fromAccount.accountType)

        if (insuredDestinationAccount || insuredSourceAccount) {
            return FdicUI.INSURED
        } else if (!nonInsuredDestinationAccount && !nonInsuredSourceAccount) {
            return FdicUI.NONE
        }

        return FdicUI.NON_INSURED
    }

    @JvmStatic
    fun hideFdicLayout(parentView: View) {
        try {
            parentView.findViewById<View>(R.id.fdic_layout).visibility = View.GONE
        } catch (ex: Exception) {
            Logger.log("Fdic Exception:: ${ex.message}")
        }
    }

    @JvmStatic
    fun isFdicEnabledPage(pageName: String): Boolean {
        val fdic = ConfigManager.getConfiguration(FDIC::class.java)
        // The page name must match a comma-separated entry exactly, and entries are not trimmed.
        // With enabledPages "Transfer, Deposit", the name Deposit does not match, because the
        // entry is " Deposit". A missing config or an empty list gives false.
        return if (fdic != null && !TextUtils.isEmpty(fdic.enabledPages)) {
            val pages = fdic.enabledPages.split(",".toRegex())
            pages.contains(pageName)
        } else false
    }

    @JvmStatic
    fun isInsuredAccount(accountType: String): Boolean {
        val fdicConfig = ConfigManager.getConfiguration(FDIC::class.java)
        return isInsuredAccountFor(accountType, fdicConfig)
    }

    @JvmStatic
    fun isInsuredAccountFor(accountType: String, fdic: FDIC?): Boolean {
        try {
            if (fdic != null && !TextUtils.isEmpty(fdic.insuredAccountTypes)) {
                val insuredAccountsList = fdic.insuredAccountTypes.split(",".toRegex())
                return insuredAccountsList.contains(AccountType.getAccountNameByValue(accountType))
            }
        } catch (ex: Exception) {
            Logger.log("Exception:: ${ex.message}")
        }
        return false //by default all account types not in the InsuredAccountTypes are Un-Insured
    }

    @JvmStatic
    fun isNonInsuredAccount(accountType: String): Boolean{
        val fdicConfig = ConfigManager.getConfiguration(FDIC::class.java)
        return isNonInsuredAccountFor(accountType, fdicConfig) //pass the parsed Config Manager settings for FDIC
    }

    @JvmStatic
    fun isNonInsuredAccountFor(accountType: String, fdic: FDIC?): Boolean {
        try {
            if (fdic != null && !TextUtils.isEmpty(fdic.nonInsuredAccountTypes)) {
                val nonInsuredAccountsList = fdic.nonInsuredAccountTypes.split(",".toRegex())
                return nonInsuredAccountsList.contains(AccountType.getAccountNameByValue(accountType))
            }
        } catch (ex: Exception) {
            Logger.log("Exception:: ${ex.message}")
        }
        return false
    }

    @JvmStatic
    fun showFdicInsured(parentView: View, fdicEnabledPage: FdicPages) {
        showFdicWithUi(parentView, fdicEnabledPage, FdicUI.INSURED)
    }

    @JvmStatic
    fun showFdicWithUi(
        parentView: View,
        fdicEnabledPage: FdicPages,
        fdicUI: FdicUI,
    ) {
        try {
            // Hiding first means a page that is not enabled, or a config that fails the checks in
            // bindFdicView, leaves no notice from an earlier call on screen.
            hideFdicLayout(parentView)

            if (isFdicEnabledPage(fdicEnabledPage.toString())) {
                val fdic = ConfigManager.getConfiguration(FDIC::class.java)
                fdic?.let {
                    bindFdicView(parentView, fdicUI, fdic)
                }
            }
        } catch (ex: Exception) {
            Logger.log("setFdicUI Exception %s", ex.message)
        }
    }

    @JvmStatic
    fun showFdicForAccount(
        parentView: View,
        fdicEnabledPage: FdicPages,
        accountType: String,
    ) {

        try {
            hideFdicLayout(parentView)
            if (isFdicEnabledPage(fdicEnabledPage.toString())) {
                val fdic = ConfigManager.getConfiguration(FDIC::class.java)
                fdic?.let {
                    // The insured list is checked first, so a type in both lists shows the insured
                    // notice; a type in neither list leaves the layout hidden.
                    if (isInsuredAccountFor(accountType, fdic)) {
                        bindFdicView(parentView, FdicUI.INSURED, fdic)
                    } else if (isNonInsuredAccountFor(accountType, fdic)) {
                        bindFdicView(parentView, FdicUI.NON_INSURED, fdic)
                    }
                }
            }
        } catch (ex: Exception) {
            Logger.log("setFdicUI Exception %s", ex.message)
        }
    }

    /**
     * All three values must be non-empty; each statement is read for Utils.getSupportedLocale()
     * with an empty fallback.
     */
    private fun hasFdicStatementsAndLogo(fdic: FDIC): Boolean {
        return fdic
            .insuredStatement
            .getStringForLocale(Utils.getSupportedLocale(), "")
            .isNotEmpty() && fdic
            .nonInsuredStatement
            .getStringForLocale(Utils.getSupportedLocale(), "")
            .isNotEmpty() &&
                fdic.logoPath
                    .isNotEmpty()
    }

    private fun loadFdicLogo(
        imageView: AppCompatImageView?,
        fDICUI: FdicUI,
        progressBar: ProgressBar,
        fdic: FDIC,
        viewGroup: View
    ) {
        if (imageView != null) {
            // The non-insured notice is text only; for INSURED, the progress bar keeps its current
            // visibility until the listener reports the load.
            if (fDICUI == FdicUI.NON_INSURED) {
                imageView.visibility = View.GONE;
                progressBar.visibility = View.GONE;
            } else if (fDICUI == FdicUI.INSURED) {
                Glide.with(imageView.context)
                        .load(fdic.logoPath)
                        .H0(FdicImageListener(viewGroup, imageView, progressBar))
                        .into(imageView)
            }
        }
    }

    /**
     * Reacts to the outcome of the logo load: success shows the image and hides the progress bar,
     * and failure hides the whole FDIC layout. Both return false, so Glide goes on with its own
     * handling of the target.
     */
    class FdicImageListener(
        private val parent: View, private val image: AppCompatImageView,
        private val progressBar: ProgressBar
    ) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            image.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            hideFdicLayout(parent)
            return false
        }
    }
}
