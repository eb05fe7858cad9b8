// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.pushProvisioning;

/** Wallets a card can be pushed to. */
public enum VPSupportedWalletCode {
    GooglePayPushProvision
}
