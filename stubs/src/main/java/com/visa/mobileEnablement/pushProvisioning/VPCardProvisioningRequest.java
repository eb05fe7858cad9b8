// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.pushProvisioning;

/** Pushes the card to the named wallet. */
public class VPCardProvisioningRequest {

    final VPSupportedWalletCode walletCode;
    final String walletName;

    public VPCardProvisioningRequest(VPSupportedWalletCode walletCode, String walletName) {
        this.walletCode = walletCode;
        this.walletName = walletName;
    }
}
