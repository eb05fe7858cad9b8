package com.banking.rn

import android.os.Bundle
import com.banking.bankinglibrary.controller.IFSActivityController
import java.lang.ref.WeakReference

/**
 * The screen that hosts the React Native home: the latest one created is the one the home's
 * native module navigates from. Held weakly so a finished screen is not kept.
 */
abstract class SearchActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = WeakReference(this)
    }

    companion object {
        private var instance: WeakReference<SearchActivity>? = null

        @JvmStatic
        fun getInstance(): SearchActivity? = instance?.get()
    }
}
