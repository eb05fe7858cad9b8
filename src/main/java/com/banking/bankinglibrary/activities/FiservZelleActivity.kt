/*
 * Hosts the Zelle flow inside the fiserv_zelle_fragment container. When a token arrives through
 * ZelleFragment.ZelleCallback, loadZelleFragment builds a ZelleRequest from
 * FiservZelleConfiguration and replaces the container with the fragment that ZelleFragmentFactory
 * produces. Every failure path sends an ErrorStatus from ErrorHandler to showErrorDialog. That
 * dialog finishes the activity on BACK or DISMISS. onCreate picks the action bar title from
 * navigation items and hides the back button when the screen is opened as a bottom-navigation
 * item.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ZelleFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.userConfiguration.FiservZelleConfiguration
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import config.ConfigProvider
import locator.ServiceLocator
import logging.Logger
import app.session2.AppSession
import zelleconfig.ZelleRequest
import zelleui.ZelleFragmentFactory

class FiservZelleActivity : IFSActivityController(), ZelleFragment.ZelleCallback {
    /**
     * Resolved when the activity object is constructed, so ErrorHandler must already be registered
     * in ServiceLocator by then.
     */
    val errorHandler: ErrorHandler = ServiceLocator.getService(ErrorHandler::class.java)

    override fun onToken(token: String?) {
        Logger.debug("Zelle token received")
        loadZelleFragment(token)
    }

    /**
     * The error code is mapped to error data through AppSession before ErrorHandler turns it into
     * a dialog status. status is only logged.
     */
    override fun onZelleError(status: NetworkEventListener.Status?, errorCode: Int) {
        Logger.debug(status?.name)
        val errorStatus = errorHandler.handleError(AppSession.getInstance().getError(errorCode))
        showErrorDialog(errorStatus)
    }

    public override fun showError(errorDataContainer: ErrorDataContainer) {
        val errorStatus = errorHandler.handleError(errorDataContainer)
        showErrorDialog(errorStatus)
    }

    fun loadZelleFragment(jwtToken: String?) {
        val fiservZelleConfiguration = ConfigProvider.getConfiguration(
            FiservZelleConfiguration::class.java
        )
        // A null token makes jwtToken!! throw inside this try. It is then handled like any other
        // launch failure: logged, and shown as a dialog built from an empty ErrorDataContainer.
        try {
            val zelleRequest = ZelleRequest(
                applicationName = fiservZelleConfiguration.applicationName,
                baseURL = fiservZelleConfiguration.baseURL,
                institutionId = fiservZelleConfiguration.institutionId,
                productName = fiservZelleConfiguration.product,
                jwtToken = jwtToken!!
            )
            zelleRequest.setEnabled(true)
            val zelleFragment = ZelleFragmentFactory(this, zelleRequest)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(
                R.id.fiserv_zelle_fragment,
                zelleFragment.createFragment()
            )
            fragmentTransaction.commit()
        } catch (cause: Exception) {
            Logger.error("Error Launching Fiserv Zelle: " + cause.message)
            val errorStatus = errorHandler.handleError(ErrorDataContainer())
            showErrorDialog(errorStatus)
        }
    }

    public override fun showErrorDialog(error: ErrorStatus) {
        // Only the BACK and DISMISS actions close the activity. Any other action just closes the
        // dialog and leaves the screen open.
        var d: ErrorDialogFragment = ErrorDialogFragment.newInstance(error) { action: ErrorStatus.Action ->
            if (action.equals(ErrorStatus.Action.BACK) || action.equals(ErrorStatus.Action.DISMISS)) {
                this.finish()
            }
        }


        d.show(this.supportFragmentManager, ErrorDialogFragment::class.java.getSimpleName())
    }

    override fun getNavigationItem(): StaticNavigationItem
        = StaticNavigationItem.FISERVZELLE

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithFragments(
            R.layout.activity_fiserv_zelle,
            intArrayOf(
                R.id.fiserv_zelle_fragment
            )
        )
        // When the screen is opened from the bottom navigation menu, the extra is true, so
        // canNavigate is true and the back button is hidden below.
        this.canNavigate = this.intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        val navAlias = NavigationManager.findNavigationItem("FiservZelle")
        var actionTitle =
            if (navAlias == null) null else navAlias.label?.string

        // Falls back to the "BBZelleSSO.Link" item's label when "FiservZelle" is missing or has no
        // label. If both are empty, the title is left unchanged.
        if (actionTitle.isNullOrEmpty()) {
            val navAliasCP = NavigationManager.findNavigationItem("BBZelleSSO.Link")
            actionTitle =
                if (navAliasCP == null) null else navAliasCP.label?.string
        }
        if (!actionTitle.isNullOrEmpty()) {
            this.actionBarWrapper.setTitleText(actionTitle)
        }
        this.actionBarWrapper.setBackButtonVisible(!this.canNavigate)
    }

}
