package com.banking.bankinglibrary.webinterface

/**
 * The calls the cards web page makes on the native layer to put a card into a device wallet.
 * Implementations mark each method with @JavascriptInterface and answer through JS callbacks.
 */
interface CardJavascriptBridge {

    /** Called once when the page loads; answers with the wallets on the device. */
    fun initialize()

    /** Asks which wallets already hold the card ending in cardDigits. */
    fun containsCard(cardDigits: String)

    /** Adds the card ending in cardDigits to the wallet named walletName. */
    fun pushCard(cardDigits: String, walletName: String?)

    /** Opens the mock wallet, where one is enabled. */
    fun viewMockWallet()

    /** The page hands back the card's opaque data for a push. */
    fun returnCardOpaqueData(cardOpaqueData: String?)
}
