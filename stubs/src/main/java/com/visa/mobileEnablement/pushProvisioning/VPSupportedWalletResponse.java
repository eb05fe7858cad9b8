// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.pushProvisioning;

import java.util.ArrayList;
import java.util.List;

/** Handed to {@link VisaPushProvisioningListener#supportedWalletSuccess}. */
public class VPSupportedWalletResponse {

    private final List<VPSupportedWalletCode> supportedWallets;

    VPSupportedWalletResponse(List<VPSupportedWalletCode> supportedWallets) {
        this.supportedWallets = new ArrayList<>(supportedWallets);
    }
}
