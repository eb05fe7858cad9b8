// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.pushProvisioning;

/** Handed to {@link VisaPushProvisioningListener#cardProvisioningSuccess}. */
public class VPCardProvisioningResponse {

    private final VPSupportedWalletCode walletCode;
    private final String walletName;

    VPCardProvisioningResponse(VPSupportedWalletCode walletCode, String walletName) {
        this.walletCode = walletCode;
        this.walletName = walletName;
    }
}
