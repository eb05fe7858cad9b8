// Stand-in for the digital-card wallet SDK (Entrust): no registry serves it.
package com.entrust.digitalcard.shared.devicewallet;

/** Whether a device wallet can take cards. */
public enum DeviceWalletStatus {
    Active,
    NotSupported,
    NotConfigured
}
