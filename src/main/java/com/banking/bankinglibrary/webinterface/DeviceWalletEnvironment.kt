package com.banking.bankinglibrary.webinterface

/**
 * The wallet SDK environment the card bridge sets up: production, or the SDK's staging setup.
 */
enum class DeviceWalletEnvironment {
    Prod,
    Staging,
}
