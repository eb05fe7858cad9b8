/*
 * Runs the first-launch splash page as a React Native view and then hands off to the login screen.
 * onCreate shows a loading dialog, attaches the inflated layout, hides the toolbar, disables
 * bottomNav and starts the React root with the props from createReactInitialProps. The pause,
 * resume and destroy callbacks forward the lifecycle to the application's shared ReactHostManager.
 * The dialog is dismissed once a ScreenFragment attaches, and dismissSplashPage leads to
 * navigateToLogin, which opens LoginActivity, may pass along an error Message from this activity's
 * intent, and finishes.
 */
package com.banking.rnsplashpage.controllers

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.banking.IFSApplication
import com.banking.R
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.Utils
import com.facebook.react.ReactRootView
import com.swmansion.rnscreens.ScreenFragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityRnSplashPageBinding
import java.lang.ref.WeakReference
import navigation.SplashNavigator
import react.ReactHostManager
import react.v
import react.x
import splash.SplashPageRnInteractor

/**
 * The RnFirstTimeSplashPageController hosts the React Native splash page
 * shown on the first launch and then hands over to the login screen.
 */
@AndroidEntryPoint(IFSActivityController::class)
class RnFirstTimeSplashPageController : Hilt_RnFirstTimeSplashPageController() , SplashNavigator, SplashPageRnInteractor {
    private lateinit var activityBinding: ActivityRnSplashPageBinding
    private val loadingDialogTag = "Loading_Dialog"

    private lateinit var reactRootView: ReactRootView
    private lateinit var reactInstanceManager: ReactHostManager

    companion object {
        /**
         * Set in onCreate to the newest instance; being weak, it does not keep a destroyed
         * activity reachable.
         */
        var instance: WeakReference<RnFirstTimeSplashPageController>? = null

        /**
         * 8 is the value Android uses for View.GONE, so assigning it to the toolbar's visibility
         * removes the toolbar from layout.
         */
        const val TOOLBAR_GONE = 8

        val ERROR_KEY = "KEY_UNSECURE_CONFIG_ERROR"
    }

    /**
     * authInfo is an empty nested Bundle, and both config entries are stored as explicit null
     * strings rather than left out.
     */
    fun createReactInitialProps(): Bundle {
        val bundle = Bundle()
        bundle.putString("app", "MBA")
        bundle.putString("feature", "helloWorldPoc")
        bundle.putBundle("authInfo", Bundle())
        bundle.putString("preLoginConfig", null)
        bundle.putString("postLoginConfig", null)
        return bundle
    }

    override fun showLoadingDialog() {
        // Looking the dialog up by tag first means a call while it is already attached reuses it
        // instead of showing a second one.
        var loadingDialog = supportFragmentManager
            .findFragmentByTag(loadingDialogTag) as DialogFragment?
        loadingDialog?.isCancelable = false
        if (loadingDialog == null) {
            loadingDialog = DialogFragment(R.layout.loading_dialog_fragment)
            loadingDialog.isCancelable = false
            loadingDialog.show(supportFragmentManager, loadingDialogTag)
        }
    }

    override fun dismissLoadingDialog() {
        val loadingDialog =
            supportFragmentManager.findFragmentByTag(loadingDialogTag)
        if (loadingDialog is DialogFragment)
            loadingDialog.dismiss()
    }

    // The loading dialog is dismissed once a React Native screen fragment attaches.
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if(fragment is ScreenFragment)
            dismissLoadingDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = WeakReference(this)
        val activityToolbar : Toolbar = findViewById(R.id.common_toolbar)
        // Shown before the layout is attached; onAttachFragment dismisses it when a ScreenFragment
        // attaches.
        showLoadingDialog()
        Utils.setPendingContext(this)
        // Let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activityBinding = ActivityRnSplashPageBinding.inflate(layoutInflater)
        attachView( activityBinding.root, false)
        activityToolbar.visibility = TOOLBAR_GONE
        bottomNav.setEnabled(false)
        reactRootView = activityBinding.rnSplashPageScreenView
        reactRootView.id = View.NO_ID
        // The manager comes from the application-wide host, so the pause, resume and destroy calls
        // below report this activity's lifecycle to a shared instance.
        reactInstanceManager =
            (application as IFSApplication).reactNativeHost.reactInstanceManager
        reactRootView.v(reactInstanceManager, "Mobile", createReactInitialProps())
    }

    override fun onDestroy() {
        super.onDestroy()
        reactInstanceManager.onHostDestroy(this)
        reactRootView.x()

    }
    override fun onPause() {
        super.onPause()
        reactInstanceManager.onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        reactInstanceManager.onHostResume(this)
    }
    override fun navigateToLogin() {

        val launchIntent =
            Intent(
                Utils.getAppContext(),
                LoginActivity::class.java
            )
        // With no extras or no entry under ERROR_KEY this is null and no error is forwarded.
        val message : Message? = intent.extras?.get(ERROR_KEY) as Message?
        launchIntent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // A Message whose arg1 is 2002 is dropped; any other Message goes to LoginActivity under
        // KEY_ERROR_ON_UNSECURED_CONFIG.
        if(message != null && message.arg1 !=  2002) {
            launchIntent.putExtra("KEY_ERROR_ON_UNSECURED_CONFIG", message)
        }
        startActivity(launchIntent)
        // Finishing removes the splash page, so pressing back on the login screen does not return
        // here.
        finish()
    }

    /** The React Native splash page is done: on to login. */
    override fun dismissSplashPage() = navigateToLogin()
}
