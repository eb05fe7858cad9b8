/*
 * Activity that shows one card hub fragment, chosen by CardHubConfigurator from the intent extras.
 * The choice is made in onCreate and again for every onNewIntent, replacing the contents of the
 * cardhub_fragment container. Resources come from CardHubConfigurator.wrapResources, with a
 * fallback to the plain resources if that throws.
 */
package com.banking.cardhub.controllers

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.cardhub.CardHubConfigurator
import com.banking.cardhub.R
import databinding.CardHubBinding

class CardHubDetailController : IFSActivityController() {

    private lateinit var binding: CardHubBinding

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.ONDOT
    }

    internal fun getBinding(): CardHubBinding {
        return binding
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.cardhub_fragment, fragment)
            .commit()
    }

    private fun handleIntent(intent: Intent) {
        // An intent without extras leaves the current fragment in place.
        intent.extras?.let {
            // The resolver reports through a callback; a null fragment changes nothing.
            CardHubConfigurator.resolveFragment(it) { fragment ->
                fragment?.let { replaceFragment(it) }
            }
        }
    }

    fun setupToolbar(): Toolbar {
        val toolbar = binding.toolbarLayout.cardHubToolbar
        // Also installs the toolbar as the support action bar.
        setSupportActionBar(toolbar)
        toolbar.setBackgroundColor(BrandingStyles.getBrandIconColor())
        toolbar.navigationIcon = ColorConfig.tintUpIndicator(BrandingStyles.getBrandHeaderColor())
        toolbar.setNavigationOnClickListener { onBackPressed() }
        return toolbar
    }


    override fun getResources(): Resources {
        return try {
            // Any exception from wrapping falls back to the unwrapped resources.
            CardHubConfigurator.wrapResources(super.getResources(), applicationContext)
        }catch (e: Exception) {
            super.getResources()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardHubBinding.inflate(layoutInflater)
        attachView(binding.root, true)
        setupToolbar()
        intent?.let { handleIntent(it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}
