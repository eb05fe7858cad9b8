// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.pushProvisioning;

import android.content.Context;

/** Provisioning steps; each step answers through the listener given to the factory. */
public interface VisaPushProvisioningInterface {
    void initialize();

    void getSupportedWallets(VPSupportedWalletRequest request);

    void startCardProvisioning(Context context, VPCardProvisioningRequest request);
}
