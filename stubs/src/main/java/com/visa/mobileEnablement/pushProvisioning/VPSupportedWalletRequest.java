// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.pushProvisioning;

/** Asks which wallets the card in the (issuer-encrypted) payload can be pushed to. */
public class VPSupportedWalletRequest {

    final String encryptedPayload;

    public VPSupportedWalletRequest(String encryptedPayload) {
        this.encryptedPayload = encryptedPayload;
    }
}
