/*
 * Adapts a (Boolean) -> Unit function to the fragment's login visibility listener and forwards
 * each visibility flag unchanged.
 */
package com.banking.bankinglibrary.login

import com.banking.bankinglibrary.epoxylogin.BiometricLoginFragment

class ButtonRowBooleanCallback(@JvmField val callback: Function1<Boolean, Unit>) : BiometricLoginFragment.LoginVisibilityListener {
    override fun onVisibilityChanged(visible: Boolean) {
        this.callback.invoke(visible)
    }

}
