// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.pushProvisioning;

/** Receives the result of each provisioning step. */
public interface VisaPushProvisioningListener {
    void initializationSuccess(VisaPushProvisioningInterface pushProvisioningInterface, VPInitResponse response);

    void initializationFailure(VisaPushProvisioningInterface pushProvisioningInterface, VPError error);

    void supportedWalletSuccess(VisaPushProvisioningInterface pushProvisioningInterface, VPSupportedWalletResponse response);

    void supportedWalletFailure(VisaPushProvisioningInterface pushProvisioningInterface, VPError error);

    void cardProvisioningSuccess(VisaPushProvisioningInterface pushProvisioningInterface, VPCardProvisioningResponse response);

    void cardProvisioningFailure(VisaPushProvisioningInterface pushProvisioningInterface, VPError error);
}
