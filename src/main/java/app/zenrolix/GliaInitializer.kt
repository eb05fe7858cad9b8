/*
 * Top-level helpers, exposed to Java as GliaInitializer, that initialize and start the Glia SDK
 * only when Utils reports it enabled. Starting also requires the glia_init preference to read
 * true.
 */
@file:JvmName("GliaInitializer")

package app.zenrolix

import android.app.Application
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import gliasdk.GliaSdk

fun startGliaIfInitialized(application: Application?) {
    if(Utils.isGliaEnabled() && isGliaInitialized()){
        GliaSdk.instance.start()
    }
}

fun initGlia(application: Application) {
    if(Utils.isGliaEnabled()){
        GliaSdk.instance.initialize(application)
        SharedPrefs.putBoolean("glia_init", false)
    }
}

fun isGliaInitialized(): Boolean {
    return SharedPrefs.getBoolean("glia_init")
}
