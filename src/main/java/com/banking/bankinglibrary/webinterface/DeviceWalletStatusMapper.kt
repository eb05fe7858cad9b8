package com.banking.bankinglibrary.webinterface

import com.entrust.digitalcard.shared.devicewallet.DeviceWalletStatus
import devicewallet.DeviceWallet

/**
 * Helper class that maps DeviceWalletStatus into int code and human readable respective message.
 */
object DeviceWalletStatusMapper {
    /**
     * Known statuses map to 1001–1003, and any other status falls back to 1000. getStatusMessage
     * uses the same branches, so the two must be kept in step.
     */
    fun getStatusCode(deviceWallet: DeviceWallet): Int = when (deviceWallet.status) {
        DeviceWalletStatus.Active -> 1001
        DeviceWalletStatus.NotSupported -> 1002
        DeviceWalletStatus.NotConfigured -> 1003
        //WalletError
        else -> 1000
    }

    fun getStatusMessage(deviceWallet: DeviceWallet): String = when (deviceWallet.status) {
        DeviceWalletStatus.Active -> "DeviceWallet is Active!"
        DeviceWalletStatus.NotSupported -> "WalletError:NotSupported - DeviceWallet Not Supported!"
        DeviceWalletStatus.NotConfigured -> "WalletError:NotConfigured - DeviceWallet Not Configured!"
        //Wallet Error for DeviceWallet Status
        else -> "WalletError: Unknown error for Device Wallet Failure!"
    }
}
