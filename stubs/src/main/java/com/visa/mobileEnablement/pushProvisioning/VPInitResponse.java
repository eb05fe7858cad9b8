// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.pushProvisioning;

/** Handed to {@link VisaPushProvisioningListener#initializationSuccess}. */
public class VPInitResponse {
}
