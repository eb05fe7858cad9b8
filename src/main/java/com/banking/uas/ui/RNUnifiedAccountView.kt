package com.banking.uas.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import com.facebook.react.ReactRootView
import react.v
import reactnative.ReactNativeManager

/** The view the unified account summary's React Native app is shown in (stopped with react.x). */
class RNUnifiedAccountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ReactRootView(context, attrs) {

    /** Starts the React Native app [moduleName] with [props] on [manager]'s instance. */
    fun v(manager: ReactNativeManager?, moduleName: String, props: Bundle?) =
        v(manager?.reactInstanceManager, moduleName, props)
}
